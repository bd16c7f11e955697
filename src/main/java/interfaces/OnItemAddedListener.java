/*
 * Callback contract for an editor's dialogs: they report a new image item with its size, new text,
 * a color, a font, a chosen shape, a background color, or a named texture.
 */
package interfaces;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import raltebex.logomaker3d.MaskingImageView;

public interface OnItemAddedListener {
        public void onItemAdded(MaskingImageView maskingImageView, int width, int height);
        public void onTextAdded(String text);
        public void onColorChanged(int color);
        public void onFontSelected(Typeface typeface);
        public void onShapeSelected(int width,int height,String type);
        public void onBackgroundAdded(int color);
        public void onTextureAdded(Bitmap bitmap,String fileName);
}
