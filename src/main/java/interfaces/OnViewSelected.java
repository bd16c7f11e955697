package interfaces;

import android.view.View;

/**
 * Callbacks for the item being edited: its selection, and each change of a transform bar.
 */
public interface OnViewSelected {
        public void viewSelected(View view);
        public void onViewScaled(int resizeValue, int axis);
}
