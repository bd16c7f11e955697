/*
 * Robolectric run that asks the PackageManager for this package's launcher activities and renders
 * each one. For each activity it resets the recorded dialogs, builds and sets up the activity, and
 * drains the main looper. It then draws the decor view and paints every still-showing dialog
 * centred on top before writing the PNG.
 */
package raltebex.logomaker3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start with Robolectric as its host: launches each launcher activity of the manifest
 * and writes a screenshot of its window, with any dialog on top, to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // AsyncTasks run inline on the calling thread, so their results are in place before the
        // screenshot is drawn.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            ShadowDialog.reset(); // each screenshot holds only the dialogs that its own activity opens
            // asSubclass throws ClassCastException for a non-Activity name. The explicit component
            // makes getIntent look like a real launch.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            // Idling runs posted work, such as dialogs shown from a posted callback, before
            // drawing.
            shadowOf(activity.getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view. A zero width or height would make
            // createBitmap throw IllegalArgumentException.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            window.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list, so they are skipped here.
                if (!dialog.isShowing())
                    continue;
                View dialogWindow = dialog.getWindow().getDecorView();
                canvas.save();
                // This centres the dialog: on a 480×800 screen, a 400×300 dialog is shifted by
                // (40, 250).
                canvas.translate((screen.getWidth() - dialogWindow.getWidth()) / 2f, (screen.getHeight() - dialogWindow.getHeight()) / 2f);
                dialogWindow.draw(canvas);
                canvas.restore();
            }
            // The relative path resolves against the working directory, and a missing target
            // folder makes FileOutputStream throw FileNotFoundException.
            String name = "target/" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(name)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + info.activityInfo.name + ", screenshot: " + name);
        }
    }
}
