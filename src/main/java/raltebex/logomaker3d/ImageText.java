/*
 * Holds one text item's string with an optional font and color and renders them into a new
 * MaskingImageView on each call, through a size-50 TextView turned into a bitmap.
 */
package raltebex.logomaker3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.TextView;

public class ImageText {
    private String text;
    private Bitmap pattern = null;
    private Typeface font = null;
    /**
     * Null means no color was chosen yet.
     */
    private Integer textColor = null;
    private Context mContext;

    public ImageText(Context mContext, String text) {
        this.text = text;
        this.mContext=mContext;
    }

    public MaskingImageView convertTextIntoImage() {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        if (font != null) {
            textView.setTypeface(font);
        }
        // Until a color is set, the TextView keeps its default text color.
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        textView.setTextSize(50);
        // Bitmap.createBitmap copies the rendered view into a separate bitmap for the new image
        // view.
        Bitmap bitmap = Bitmap.createBitmap(UtilitiesFunction.convertViewToBitmap(textView));
        MaskingImageView imageView = new MaskingImageView(mContext);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    public void setPat(Bitmap texture) {
        this.pattern = texture;
    }

    /**
     * onColorChanged passes null here, which makes the next render use the default typeface.
     */
    public void setFont(Typeface fonts) {
        this.font = fonts;
    }
    public void setTextColor(int color) {
        this.textColor=color;
    }

}
