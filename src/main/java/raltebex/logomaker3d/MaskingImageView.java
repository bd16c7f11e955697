package raltebex.logomaker3d;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of every item on the canvas: a picture, a logo or a rendered text.
 */
public class MaskingImageView extends ImageView {
    public MaskingImageView(Context context) {
        super(context);
    }
}
