/*
 * Drives the Editor activity end to end under Robolectric: each test starts it, answers the shape
 * dialog, then clicks buttons, fills dialogs, dispatches touches, moves bars or feeds gallery
 * results, and checks the canvas's children, background, toasts and files in external storage.
 * Dialogs are found by class among those shown, views by a depth-first search. The main looper is
 * idled after every action and background tasks run inline, so each effect can be asserted on the
 * next line. The premium flag and the helper's purchase set are static, so both are reset after
 * each test.
 */
package raltebex.logomaker3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.raltebex.logomaker3d.inappbilling.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make bitmaps decode, draw and keep real pixels, which the size and pixel checks
 * below need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Positions in the shape list; the tests expect 0 to be a square shape sized 512×512 and 4 a
     * 3:1 shape sized 1500×500.
     */
    private static final int LOGO = 0, TWITTER = 4;
    private Editor editor;
    private ViewGroup canvas;

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask on the thread that executes it, so a save has written its file and
        // shown its toast when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void forgetPurchase() {
        // Both outlive the activity, so a purchase in one test would otherwise make 3D logos free
        // in the next.
        Constants.alreadyPremium = false;
        IabHelper.PURCHASES.clear();
    }

    private void start(int shape) {
        editor = Robolectric.buildActivity(Editor.class).setup().get();
        canvas = editor.findViewById(R.id.drawing_space);
        pickShape(shape);
    }

    private void pickShape(int shape) {
        // Queued main-looper work runs first so a dialog shown from it is found; the second idle
        // lets the pick's effects settle.
        idle();
        shadowOf(shown(AlertDialog.class)).clickOnItem(shape);
        idle();
    }

    private void idle() {
        shadowOf(editor.getMainLooper()).idle();
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Only dialogs of exactly this class that are still showing count, and the last one listed
        // wins, so after a reopen the newest instance is returned; null when none is up.
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.getClass() == type && dialog.isShowing())
                last = type.cast(dialog);
        return last;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private View addText(String text) {
        click(R.id.add_text);
        Dialogs.AddTextDialog dialog = shown(Dialogs.AddTextDialog.class);
        first(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        first(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
        idle();
        // The tests take the child at index 0 as the item just added.
        return canvas.getChildAt(0);
    }

    private Dialog addLogo(int position) {
        click(R.id.add_logo);
        Dialog dialog = shown(Dialogs.AddSymbolDialog.class);
        // Passing null for the view still reaches onItemClick with this position.
        first(dialog.getWindow().getDecorView(), GridView.class).performItemClick(null, position, position);
        idle();
        return dialog;
    }

    private void touch(View item, int action, float x, float y) {
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void select(View item) {
        touch(item, MotionEvent.ACTION_DOWN, 0, 0);
    }

    /**
     * Writes a fully transparent PNG of the given size, creating its folders first.
     */
    static void writePng(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Bitmap background() {
        return ((BitmapDrawable) canvas.getBackground()).getBitmap();
    }

    private void pickFromGallery(int button, int requestCode, int resultCode, int width) throws Exception {
        click(button);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The picked image is placed at TEMP_FILE_NAME before the result is delivered, so it is
        // there when the editor handles the result.
        writePng(new File(Environment.getExternalStorageDirectory(), Constants.TEMP_FILE_NAME), width, width);
        shadowOf(editor).receiveResult(request.intent, resultCode, new Intent());
        idle();
    }

    @Test
    public void startAsksForShapeAndListsFolderPatternsFirst() throws Exception {
        start(LOGO);
        ViewGroup strip = editor.findViewById(R.id.patter_scroller_view);
        // Before any folder pattern exists the strip holds exactly one view per built-in pattern.
        assertEquals(Constants.PATTERN.length, strip.getChildCount());
        assertTrue(strip.getChildAt(0) instanceof ImageView);

        // A PNG placed in P_PAT before a fresh start shows up as an extra first entry labelled
        // NEW.
        writePng(new File(Environment.getExternalStorageDirectory(), "P_PAT/mine.png"), 8, 8);
        editor = Robolectric.buildActivity(Editor.class).setup().get();
        idle();
        AlertDialog shapes = shown(AlertDialog.class);
        assertFalse(shadowOf(shapes).isCancelable());
        assertEquals(Constants.SAMPLES.length, shapes.getListView().getCount());
        strip = editor.findViewById(R.id.patter_scroller_view);
        assertEquals(Constants.PATTERN.length + 1, strip.getChildCount());
        assertEquals("NEW", first(strip.getChildAt(0), TextView.class).getText().toString());
    }

    @Test
    public void shapePickResizesCanvasToItsAspect() {
        start(LOGO);
        ViewGroup.LayoutParams params = canvas.getLayoutParams();
        assertEquals(params.width, params.height);
        assertNull(shown(AlertDialog.class));

        click(R.id.create_new);
        pickShape(TWITTER);
        // The 0.02 tolerance allows for the integer truncation in ShapeSelectorDialog, which can
        // shift a 3:1 ratio slightly.
        assertEquals(3.0, canvas.getLayoutParams().width / (double) canvas.getLayoutParams().height, 0.02);
    }

    @Test
    public void textIsAddedAsItemAndEmptyTextRefused() {
        start(LOGO);
        View first = addText("Logo");
        assertNotNull(first.findViewWithTag("MASK_TEXT"));
        addText("Maker");
        assertEquals(2, canvas.getChildCount());

        // An entry of only a space adds nothing and leaves the dialog open with an error on its
        // field.
        addText(" ");
        assertEquals(2, canvas.getChildCount());
        assertNotNull(first(shown(Dialogs.AddTextDialog.class).getWindow().getDecorView(), EditText.class).getError());
    }

    @Test
    public void freeLogoAddedAnd3dLogoOnlyAfterPurchase() {
        start(LOGO);
        assertFalse(addLogo(0).isShowing());
        assertNotNull(canvas.getChildAt(0).findViewWithTag("MASK"));

        // Position NO_P_LOGOS.length is the first 3D logo; with no purchase registered the flow
        // fails, so the dialog stays open, no item is added and the flag stays false.
        assertTrue(addLogo(Constants.NO_P_LOGOS.length).isShowing());
        assertEquals(1, canvas.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed"));
        assertFalse(Constants.alreadyPremium);

        // Registering the purchase before a fresh start lets the startup inventory query set the
        // flag, and the next 3D logo is then added at once; the count is 1 because canvas now
        // belongs to the new activity.
        IabHelper.PURCHASES.add(Constants.P_ITEM);
        start(LOGO);
        assertTrue(Constants.alreadyPremium);
        assertFalse(addLogo(Constants.NO_P_LOGOS.length + 1).isShowing());
        assertEquals(1, canvas.getChildCount());
    }

    @Test
    public void touchSelectsItemAndDragMovesItWithinCanvas() {
        start(LOGO);
        View first = addText("A");
        View second = addText("B");
        select(first);
        // Selection shows the close button and the selection background and moves the item to the
        // top of the canvas.
        assertEquals(View.VISIBLE, first.findViewById(R.id.close_button).getVisibility());
        assertNotNull(first.findViewById(R.id.selection_layout).getBackground());
        assertSame(first, canvas.getChildAt(canvas.getChildCount() - 1));

        select(second);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.close_button).getVisibility());
        assertNull(first.findViewById(R.id.selection_layout).getBackground());
        // With the item at (0, 0) and the down at raw (0, 0), the offset is zero, so a move to raw
        // (20, 10) places it at (20, 10).
        touch(second, MotionEvent.ACTION_MOVE, 20, 10);
        assertEquals(20, second.getX(), 0.1);
        assertEquals(10, second.getY(), 0.1);
        // A move far outside is clamped to the canvas size minus the item's size on each axis.
        touch(second, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(canvas.getWidth() - second.getWidth(), second.getX(), 0.1);
        assertEquals(canvas.getHeight() - second.getHeight(), second.getY(), 0.1);
    }

    @Test
    public void barsTurnAndSizeTheSelectedItem() {
        start(LOGO);
        View first = addText("A");
        View second = addText("B");
        // The panel switch swaps the colour picker for the transform bars, and a second click
        // swaps them back.
        click(R.id.switch_panel);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.transformer_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.color_picker).getVisibility());

        SeekBar xBar = editor.findViewById(R.id.xBar);
        select(first);
        // Each angle bar minus 180 gives the angle: 270 gives 90, 90 gives -90, 200 gives 20; the
        // size bar at 50 gives scale 0.5.
        xBar.setProgress(270);
        ((SeekBar) editor.findViewById(R.id.yBar)).setProgress(90);
        ((SeekBar) editor.findViewById(R.id.zBar)).setProgress(200);
        ((SeekBar) editor.findViewById(R.id.size_bar)).setProgress(50);
        View image = first.findViewWithTag("MASK_TEXT");
        assertEquals(90, image.getRotationX(), 0.1);
        assertEquals(-90, image.getRotationY(), 0.1);
        assertEquals(20, image.getRotation(), 0.1);
        assertEquals(0.5, image.getScaleY(), 0.01);

        // Selecting another item loads its own values, 180 for an unturned one, and leaves the
        // first item's turn intact; reselecting it restores 270.
        select(second);
        assertEquals(180, xBar.getProgress());
        assertEquals(0, second.findViewWithTag("MASK_TEXT").getRotationX(), 0.1);
        select(first);
        assertEquals(270, xBar.getProgress());

        click(R.id.switch_panel);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.color_picker).getVisibility());
    }

    @Test
    public void colorTintsSelectedItemOrPaintsCanvas() {
        start(LOGO);
        ColorPicker picker = editor.findViewById(R.id.picker);
        // With nothing selected a colour paints the canvas background.
        picker.getOnColorChangedListener().onColorChanged(Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) canvas.getBackground()).getColor());

        addLogo(0);
        select(canvas.getChildAt(0));
        picker.getOnColorChangedListener().onColorChanged(Color.BLUE);
        // With an item selected the colour tints its MASK image with SRC_ATOP and the background
        // keeps its earlier colour.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) canvas.getChildAt(0).findViewWithTag("MASK")).getColorFilter());
        assertEquals(Color.RED, ((ColorDrawable) canvas.getBackground()).getColor());
    }

    @Test
    public void fontRerendersSelectedTextAndKeepsItsTurn() {
        start(LOGO);
        View item = addText("Wide");
        select(item);
        ((SeekBar) editor.findViewById(R.id.xBar)).setProgress(200);
        ImageView before = item.findViewWithTag("MASK_TEXT");
        ((ColorPicker) editor.findViewById(R.id.picker)).getOnColorChangedListener().onColorChanged(Color.WHITE);

        click(R.id.font_style);
        Dialogs.FontSelector fonts = shown(Dialogs.FontSelector.class);
        ViewGroup list = first(fonts.findViewById(android.R.id.content), android.widget.LinearLayout.class);
        // Row 5 is the sixth font family; the text is rendered again into a new image that keeps
        // the 20-degree turn from bar value 200 and differs in width.
        list.getChildAt(5).performClick();
        idle();
        ImageView after = item.findViewWithTag("MASK_TEXT");
        assertNotSame(before, after);
        assertEquals(20, after.getRotationX(), 0.1);
        assertNotEquals(((BitmapDrawable) before.getDrawable()).getBitmap().getWidth(),
                ((BitmapDrawable) after.getDrawable()).getBitmap().getWidth());
        Bitmap text = ((BitmapDrawable) after.getDrawable()).getBitmap();
        // Keeps the last fully opaque pixel found; if none exists it stays 0 and the check fails.
        // White shows that the colour chosen before the font change carries over.
        int opaque = 0;
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++)
                if (Color.alpha(text.getPixel(x, y)) == 255)
                    opaque = text.getPixel(x, y);
        assertEquals(Color.WHITE, opaque);
        assertFalse(fonts.isShowing());
    }

    @Test
    public void patternTilesCanvasAtShapeSize() {
        start(LOGO);
        ViewGroup strip = editor.findViewById(R.id.patter_scroller_view);
        // The first built-in pattern is tiled at the square shape's size, 512×512; after switching
        // to the 3:1 shape, pattern 40 fills 1500×500.
        strip.getChildAt(0).performClick();
        assertEquals(512, background().getWidth());
        assertEquals(512, background().getHeight());

        click(R.id.create_new);
        pickShape(TWITTER);
        strip.getChildAt(40).performClick();
        assertEquals(1500, background().getWidth());
        assertEquals(500, background().getHeight());
    }

    @Test
    public void galleryPictureBecomesItem() throws Exception {
        start(LOGO);
        pickFromGallery(R.id.back_gallery, Constants.PHOTO_PICK, Activity.RESULT_CANCELED, 20);
        assertEquals(0, canvas.getChildCount());

        pickFromGallery(R.id.back_gallery, Constants.PHOTO_PICK, Activity.RESULT_OK, 20);
        View image = canvas.getChildAt(0).findViewWithTag("MASK");
        // A 20-pixel picture becomes an item laid out at 500×500, and the temporary file is gone
        // afterwards.
        assertEquals(500, image.getLayoutParams().width);
        assertEquals(500, image.getLayoutParams().height);
        assertFalse(new File(Environment.getExternalStorageDirectory(), Constants.TEMP_FILE_NAME).exists());
    }

    @Test
    public void galleryPatternIsSavedUsedAndListed() throws Exception {
        start(LOGO);
        // A pattern pick copies the image into PAT_FOLDER, uses it at its own 30-pixel width as
        // the background, adds it to the strip and adds no item.
        pickFromGallery(R.id.add_pat, Constants.PAT_PICK, Activity.RESULT_OK, 30);
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.PAT_FOLDER);
        assertEquals(1, folder.list().length);
        assertEquals(30, background().getWidth());
        ViewGroup strip = editor.findViewById(R.id.patter_scroller_view);
        assertEquals(Constants.PATTERN.length + 1, strip.getChildCount());
        assertEquals(0, canvas.getChildCount());

        select(addText("A"));
        Thread.sleep(2);
        pickFromGallery(R.id.add_pat, Constants.PAT_PICK, Activity.RESULT_OK, 30);
        // With an item selected a second pick still saves a file, yet the background comes out 512
        // wide instead of 30.
        assertEquals(2, folder.list().length);
        assertEquals(512, background().getWidth());
    }

    @Test
    public void closeButtonRemovesItemAndCanvasTapClearsSelection() {
        start(LOGO);
        View first = addText("A");
        View second = addText("B");
        select(first);
        first.findViewById(R.id.close_button).performClick();
        assertEquals(1, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(0));

        select(second);
        canvas.performClick();
        assertEquals(View.INVISIBLE, second.findViewById(R.id.close_button).getVisibility());
        assertNull(second.findViewById(R.id.selection_layout).getBackground());
    }

    @Test
    public void saveWritesPngAtShapeSize() {
        start(TWITTER);
        select(addText("A"));
        // Two saves give two separate files, both written at the shape's 1500×500 size rather than
        // the on-screen size, and the selection's close button is hidden afterwards.
        click(R.id.save);
        click(R.id.save);
        assertEquals(View.INVISIBLE, canvas.getChildAt(0).findViewById(R.id.close_button).getVisibility());
        File[] saved = new File(Environment.getExternalStorageDirectory(), Constants.D_NAME).listFiles();
        assertEquals(2, saved.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getAbsolutePath(), options);
        assertEquals(1500, options.outWidth);
        assertEquals(500, options.outHeight);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Constants.D_NAME));
    }

    @Test
    public void saveSaysWhenItCannotWrite() throws Exception {
        start(LOGO);
        // A plain file where the save folder should be makes the folder creation fail and the
        // temp-file creation throw, which the save reports in its toast.
        new File(Environment.getExternalStorageDirectory(), Constants.D_NAME).createNewFile();
        click(R.id.save);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to save"));
    }

    @Test
    public void backLeavesTheEditor() {
        start(LOGO);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
