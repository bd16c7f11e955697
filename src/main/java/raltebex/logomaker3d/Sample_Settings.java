package raltebex.logomaker3d;

/**
 * The width and height in pixels of one canvas shape, as Constants.SAMPLE_SIZES holds them.
 */
public class Sample_Settings {
    private int width;
    private int height;

    public Sample_Settings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
