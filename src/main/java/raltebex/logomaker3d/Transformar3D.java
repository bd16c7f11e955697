package raltebex.logomaker3d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import interfaces.OnViewSelected;

/**
 * Binds the four transform bars to the selected item's image: x and y turn it about those axes in
 * 3D, z turns it in its plane, size scales it. Angles run from -180 to 180 with 180 as the bar's
 * middle; size runs from 0 to 200 percent.
 */
public class Transformar3D implements SeekBar.OnSeekBarChangeListener {
    private SeekBar xBar, yBar, zBar, sizeBar;
    private View view;
    private ViewGroup frame;
    private OnViewSelected onViewSelected;

    public Transformar3D(SeekBar xBar, SeekBar yBar, SeekBar zBar, SeekBar sizeBar) {
        this.xBar = xBar;
        this.yBar = yBar;
        this.zBar = zBar;
        this.sizeBar = sizeBar;
        xBar.setMax(360);
        yBar.setMax(360);
        zBar.setMax(360);
        sizeBar.setMax(200);
    }

    public void activeTransformer(View view, OnViewSelected onViewSelected) {
        // Unbound while the bars take this image's values, so the previous image keeps its own.
        this.view = null;
        this.onViewSelected = onViewSelected;
        xBar.setProgress((int) view.getRotationX() + 180);
        yBar.setProgress((int) view.getRotationY() + 180);
        zBar.setProgress((int) view.getRotation() + 180);
        sizeBar.setProgress((int) (view.getScaleX() * 100));
        // Kept so that restoreAnimation finds the image that replaces this one in the same frame.
        this.frame = (ViewGroup) view.getParent();
        this.view = view;
        xBar.setOnSeekBarChangeListener(this);
        yBar.setOnSeekBarChangeListener(this);
        zBar.setOnSeekBarChangeListener(this);
        sizeBar.setOnSeekBarChangeListener(this);
    }

    public void restoreAnimation() {
        view = frame.getChildAt(frame.getChildCount() - 1);
        apply();
    }

    private void apply() {
        view.setRotationX(xBar.getProgress() - 180);
        view.setRotationY(yBar.getProgress() - 180);
        view.setRotation(zBar.getProgress() - 180);
        view.setScaleX(sizeBar.getProgress() / 100f);
        view.setScaleY(sizeBar.getProgress() / 100f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (view == null)
            return;
        apply();
        onViewSelected.onViewScaled(progress, seekBar == xBar ? 0 : seekBar == yBar ? 1 : seekBar == zBar ? 2 : 3);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
