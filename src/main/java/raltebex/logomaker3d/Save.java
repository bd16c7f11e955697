package raltebex.logomaker3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the drawing space, scaled to the shape's sample size, as a PNG under a new name in
 * external storage / Constants.D_NAME, and says in a Toast where it went or what failed.
 */
public class Save extends AsyncTask<Void, Void, String> {
    private View drawingSpace;
    private Bitmap bitmap;

    public Save(View drawingSpace, int width, int height) {
        this.drawingSpace = drawingSpace;
        // Drawn here, on the main thread, since views may not be drawn from the background.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / drawingSpace.getWidth(), (float) height / drawingSpace.getHeight());
        drawingSpace.draw(canvas);
    }

    @Override
    protected String doInBackground(Void... params) {
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.D_NAME);
        folder.mkdirs();
        try {
            File file = File.createTempFile("logo_", ".png", folder);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return "Saved to " + file.getAbsolutePath();
        } catch (IOException e) {
            return "Unable to save: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(drawingSpace.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
