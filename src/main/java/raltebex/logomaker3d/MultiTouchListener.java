package raltebex.logomaker3d;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on each item's wrapper: a touch selects the item, and a drag moves the wrapper within
 * drawing_space. The selection itself hands the item to the shared Transformar3D.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private Editor editor;
    private float offsetX, offsetY;

    public MultiTouchListener(Editor editor, Transformar3D transformar3D) {
        this.editor = editor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                editor.viewSelected(view);
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                view.setX(Math.max(0, Math.min(event.getRawX() + offsetX, parent.getWidth() - view.getWidth())));
                view.setY(Math.max(0, Math.min(event.getRawY() + offsetY, parent.getHeight() - view.getHeight())));
                break;
        }
        return true;
    }
}
