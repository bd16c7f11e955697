package raltebex.logomaker3d;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.raltebex.logomaker3d.inappbilling.util.IabHelper;
import com.raltebex.logomaker3d.inappbilling.util.IabResult;

public class UtilitiesFunction {
    private static final int THUMB_SIZE = 100;

    /**
     * Measures a view that has no parent at its own size, lays it out and draws it into a bitmap
     * of that size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes a drawable down-sampled by powers of two until it is near THUMB_SIZE.
     */
    public static Bitmap getScaledBitmap(Resources resources, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * Creates the billing helper, sets it up and queries the inventory with the given listener.
     */
    public static IabHelper iniBilling(Activity activity, final IabHelper.QueryInventoryFinishedListener listener) {
        final IabHelper helper = new IabHelper(activity);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isFailure())
                    helper.queryInventoryAsync(listener);
            }
        });
        return helper;
    }
}
