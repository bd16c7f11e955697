/*
 * Builds a logo on the drawing_space view and hands it to Save. On start a shape dialog sizes that
 * view and sets shapeType, the key into Constants.SAMPLE_SIZES that texture tiling, crop settings
 * and saving all read. Text, image and gallery items are each wrapped in an inflated
 * selection_layout, added to drawing_space and given a MultiTouchListener sharing one
 * Transformar3D. When viewSelected is called with a wrapper, it becomes selectedView, which
 * decides whether color, font and close actions hit that item or the canvas background. Patterns
 * load through PatLoader into a scroller; picking one tiles it into the background through
 * setMaskBitmap.
 */
package raltebex.logomaker3d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.raltebex.logomaker3d.inappbilling.util.IabHelper;
import com.raltebex.logomaker3d.inappbilling.util.IabResult;
import com.raltebex.logomaker3d.inappbilling.util.Inventory;

import interfaces.OnItemAddedListener;
import interfaces.OnViewSelected;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements the dialog, selection and color picker callbacks itself, so each dialog built here
 * reports back into this activity.
 */
public class Editor extends Activity implements View.OnClickListener, OnItemAddedListener, OnViewSelected, ColorPicker.OnColorChangedListener {
    /**
     * Built in onCreate from the x, y, z and size bars; every item's MultiTouchListener shares it,
     * and viewSelected points it at the selected item's image.
     */
    private Transformar3D transformar3D;
    /**
     * The selected item's wrapper layout, or null; when null, colors go to the canvas background
     * and an add_pat pick becomes a plain background.
     */
    private View selectedView = null;
    /**
     * Holds an ImageText per text wrapper so text can be re-rendered with a new color or font;
     * image wrappers are never added, so a lookup for one returns null.
     */
    private HashMap<View, ImageText> imageTextHashMap = new HashMap<>();
    private HashMap<View, int[]> xyzCoordinates;
    /**
     * Set by onShapeSelected; setMaskBitmap, the crop setup and save each look up
     * Constants.SAMPLE_SIZES with it.
     */
    private String shapeType = "NOT SET";
    private InterstitialAd interstitialAd;
    /**
     * Set by add_pat when nothing is selected; it changes the crop extras, and setMaskBitmap reads
     * it and clears it, so only one pick is taken as a background.
     */
    private boolean isBackgroundSelected = false;
    IabHelper mHelper;
    /**
     * On a successful query, Constants.alreadyPremium records whether the "com.3dpack" purchase is
     * owned; on failure the flag keeps its previous value.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure()) {
                Constants.alreadyPremium = inventory.hasPurchase("com.3dpack");
            }
        }
    };

    /**
     * Order matters: the billing helper must exist before any result reaches onActivityResult, and
     * setContentView must run before initListener and every findViewById below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mHelper=UtilitiesFunction.iniBilling(this,mGotInventoryListener);

        setContentView(R.layout.draw_layout);
        initListener();
        interstitialAd = new InterstitialAd(this,getString(R.string.FB_INTER));
        loadInterstitialAd();
        // Shown at start so the user picks a shape first; its onShapeSelected callback sizes
        // drawing_space and sets shapeType.
        Dialogs.ShapeSelectorDialog shapeSelector = new Dialogs.ShapeSelectorDialog(this);
        shapeSelector.setOnShapeSelectedListener(this);
        shapeSelector.show();
        // Starts the async PatLoader, which fills the pattern scroller while showing a progress
        // dialog.
        initPatternScroller();
        initColorDialog();
        xyzCoordinates = new HashMap<>();
        transformar3D = new Transformar3D(findViewById(R.id.xBar),
                findViewById(R.id.yBar),
                findViewById(R.id.zBar),
                findViewById(R.id.size_bar));


    }

    /**
     * Links the opacity and saturation/value bars to the wheel; every change arrives in
     * onColorChanged(int), which serves both this picker and OnItemAddedListener.
     */
    private void initColorDialog() {
        ColorPicker picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        OpacityBar opacityBar = findViewById(R.id.opacitybar);
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        picker.setOnColorChangedListener(this);

    }

    private void initPatternScroller() {
        new PatLoader().execute();
    }

    private void showShapeSelector() {
        Dialogs.ShapeSelectorDialog shapeSelector = new Dialogs.ShapeSelectorDialog(this);
        shapeSelector.setOnShapeSelectedListener(this);
        shapeSelector.show();
    }

    /**
     * Uses the picked bitmap as is in background mode, otherwise tiles it to the shape size.
     * Example: for an 800x400 shape the texture is scaled to 400x400 and the REPEAT shader draws
     * it twice across; for 500x500 it is scaled to 500x500 and drawn once.
     */
    private void setMaskBitmap(Bitmap bitmap) {

        if (isBackgroundSelected) {
            findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), bitmap));
            // Cleared here so that only one pick after add_pat is treated as a plain background.
            isBackgroundSelected=false;

        }
        else {
         // Halving the longer side makes the tile fit twice along it, so wide and tall canvases
         // show two copies instead of one stretched image.
         int width = Constants.SAMPLE_SIZES.get(shapeType).getWidth();
        int height = Constants.SAMPLE_SIZES.get(shapeType).getHeight();
        if (width>height )
            bitmap=Bitmap.createScaledBitmap(bitmap,width/2,height,false);
      else   if (height>width)
            bitmap=Bitmap.createScaledBitmap(bitmap,width,height/2,false);
        else
            bitmap=Bitmap.createScaledBitmap(bitmap,width,height,false);

        // A canvas-sized ARGB bitmap is filled by a rectangle whose paint carries the repeating
        // shader, which produces the tiling.
        Bitmap tempImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempImage);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRect(0,0,width,height,paint);



        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), tempImage));

      }
    }

    /**
     * All these clicks go to onClick; each item's close_button gets this listener when the item is
     * created in onItemAdded or onTextAdded.
     */
    private void initListener() {
        findViewById(R.id.add_text).setOnClickListener(this);
        findViewById(R.id.add_logo).setOnClickListener(this);
        findViewById(R.id.font_style).setOnClickListener(this);
        findViewById(R.id.switch_panel).setOnClickListener(this);
        findViewById(R.id.create_new).setOnClickListener(this);
        findViewById(R.id.drawing_space).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.add_pat).setOnClickListener(this);
        findViewById(R.id.back_gallery).setOnClickListener(this);


    }

 /**
  * Opens the gallery picker with crop extras and asks for the result to be written to the shared
  * temp file, which onActivityResult decodes afterwards.
  */
 private void startActivityForPhotoPick(int REQUEST_CODE) {
        Intent i = new Intent(Intent.ACTION_PICK,
                                     android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
// specify the image type
        i.setType("image/*");
// add crop parameter
        i.putExtra("crop","true");
         // For a background the crop follows the shape: 17:9 for a wide one, 9:17 for a tall one,
         // and a fixed output of the shape's own size when it is square. The return-data and scale
         // extras are also set only in this mode.
         if (isBackgroundSelected) {
             int width =  Constants.SAMPLE_SIZES.get(shapeType).getWidth();
             int height =  Constants.SAMPLE_SIZES.get(shapeType).getHeight();
             if (width> height) {
                 i.putExtra("aspectX", 17);
                 i.putExtra("aspectY", 9);
             }
             else if (width< height) {
                 i.putExtra("aspectX", 9);
                 i.putExtra("aspectY", 17);
             }
                 else if (width==height) {
                 i.putExtra("outputX", width);
                 i.putExtra("outputY", height);
             }

        i.putExtra("return-data",true);
        i.putExtra("scale", true);
         }

        // The crop result goes to the temp file, the same file addGalleryPicture and the PAT_PICK
        // branch decode.
        i.putExtra("output", getTempUri());
        i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(i,REQUEST_CODE);
    }
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Each call returns the same file under external storage named Constants.TEMP_FILE_NAME;
     * createNewFile makes it only if it is absent, and an IOException is ignored, so the File
     * comes back either way.
     */
    private File getTempFile() {
        File file = new File(Environment.getExternalStorageDirectory(),Constants.TEMP_FILE_NAME);
        try {
            file.createNewFile();
        } catch (IOException e) {}

        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked pattern becomes a texture, a picked picture an item. The result
        // is then offered to the billing helper, and it reaches super only if the helper does not
        // claim it.
        if (resultCode== RESULT_OK && requestCode == Constants.PAT_PICK) {
            // The timestamped name gives each pick a new file, since onTextureAdded skips writing
            // when a file of that name already exists.
            onTextureAdded(BitmapFactory.decodeFile(getTempFile().getAbsolutePath()), "pat_" + System.currentTimeMillis() + ".png");
        } else if (resultCode== RESULT_OK && requestCode == Constants.PHOTO_PICK) {
            addGalleryPicture() ;
        }
        // Every result, picks included, is offered to the billing helper.
        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes the cropped temp file into memory, deletes the file, then adds the picture as an
     * item at a fixed 500x500 size.
     */
    private void addGalleryPicture() {
        File tempFile = getTempFile();
        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
        MaskingImageView imageView = new MaskingImageView(this);
        // Deleting is possible only after decoding, because the bitmap already holds the pixels;
        // the next pick recreates the file through getTempFile.
        if (tempFile.exists())
            tempFile.delete();
        imageView.invalidate();
        imageView.setImageBitmap(bitmap);
        onItemAdded(imageView,500,500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pat:
                // With no item selected the picked image becomes the background untouched;
                // otherwise setMaskBitmap tiles it into the background.
                if (selectedView==null)
                    isBackgroundSelected=true;
                startActivityForPhotoPick(Constants.PAT_PICK);
                break;
            case R.id.back_gallery:
                startActivityForPhotoPick(Constants.PHOTO_PICK);
                break;
            case R.id.add_text:
                Dialogs.AddTextDialog textDialog = new Dialogs.AddTextDialog(this);
                textDialog.setOnItemAddedListener(this);
                textDialog.show();
                break;
            case R.id.add_logo:
                // The dialog gets the billing helper and reports added symbols back through this
                // activity's onItemAdded.
                Dialogs.AddSymbolDialog symbolDialog = new Dialogs.AddSymbolDialog(this,mHelper);
                symbolDialog.setOnSymbolAddedListener(this);
                break;

            case R.id.font_style:
                Dialogs.FontSelector fontSelectordialog = new Dialogs.FontSelector(this);
                fontSelectordialog.setOnFontChangeListener(this);
                fontSelectordialog.show();
                break;

            case R.id.create_new:
              showShapeSelector();
                break;

            // Hides the selected item's close button and frame, then runs Save on drawing_space
            // with the shape's size from SAMPLE_SIZES.
            case R.id.save:
                if (selectedView != null) {
                    selectedView.findViewById(R.id.close_button).setVisibility(View.INVISIBLE);
                    selectedView.findViewById(R.id.selection_layout).setBackground(null);
                }

                int width = Constants.SAMPLE_SIZES.get(shapeType).getWidth();
                int height = Constants.SAMPLE_SIZES.get(shapeType).getHeight();
                new Save(findViewById(R.id.drawing_space), width,height).execute();
                 break;

            // Switches between the color picker and the transformer panel; if neither is visible,
            // nothing changes.
            case R.id.switch_panel: {
                View picker = findViewById(R.id.color_picker);
                View transforMVGrp = findViewById(R.id.transformer_layout);
                if (picker.getVisibility() == View.VISIBLE) {
                    picker.setVisibility(View.GONE);
                    transforMVGrp.setVisibility(View.VISIBLE);
                } else if (transforMVGrp.getVisibility() == View.VISIBLE) {
                    picker.setVisibility(View.VISIBLE);
                    transforMVGrp.setVisibility(View.GONE);
                }
            }
            break;
            // viewSelected shows the close button only on the selected wrapper and hides it on the
            // previous one, so removing selectedView removes the item whose button was tapped.
            case R.id.close_button:
                ((ViewGroup) findViewById(R.id.drawing_space)).removeView(selectedView);
                selectedView = null;
                break;

         // Tapping empty canvas clears the selection, so later colors go to the background again.
         case R.id.drawing_space:
             if (selectedView != null) {
                 selectedView.findViewById(R.id.close_button).setVisibility(View.INVISIBLE);
                 selectedView.findViewById(R.id.selection_layout).setBackground(null);
             }
             selectedView = null;
                break;

        }
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }
    /**
     * The ad, if already loaded, is shown, and the activity still takes the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isAdLoaded())
            interstitialAd.show();
        super.onBackPressed();
    }
    /**
     * Asks for confirmation; Yes removes every child view of drawing_space, which removes all
     * items.
     */
    private void showClearConfirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

// Setting Dialog Title
        alertDialog.setTitle("Warning !!!");

// Setting Dialog Message
        alertDialog.setMessage("Remove All Items");



// On pressing Yes button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                ((ViewGroup) findViewById(R.id.drawing_space)).removeAllViews();


            }
        });

// on pressing cancel button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

// Showing Alert Message
        alertDialog.show();
    }

    /**
     * Wraps the image in a new selection_layout at the given size. The "MASK" tag is how
     * onColorChanged and viewSelected find it again. Index 0 puts the item first among
     * drawing_space's children, so it is drawn under existing items.
     */
    @Override
    public void onItemAdded(MaskingImageView maskingImageView, int width, int height) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.selection_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        maskingImageView.setTag("MASK");
        maskingImageView.setAdjustViewBounds(true);
        ((ViewGroup) relativeLayout.findViewById(R.id.selection_layout)).addView(maskingImageView, layoutParams);
        relativeLayout.findViewById(R.id.selection_layout).setPadding(5, 5, 5, 5);
        relativeLayout.findViewById(R.id.close_button).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.drawing_space)).addView(relativeLayout, 0);
        relativeLayout.setOnTouchListener(new MultiTouchListener(this, transformar3D));

    }

    /**
     * Like onItemAdded, but the image is rendered from an ImageText stored in imageTextHashMap
     * under its wrapper, and the "MASK_TEXT" tag marks it as text. The inflate call passes
     * drawing_space only for layout params and does not attach.
     */
    @Override
    public void onTextAdded(String text) {
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.selection_layout, findViewById(R.id.drawing_space), false);
        ImageText imageText = new ImageText(getApplicationContext(), text);
        imageTextHashMap.put(layout, imageText);
        MaskingImageView maskingImageView = imageText.convertTextIntoImage();
        maskingImageView.setTag("MASK_TEXT");
        maskingImageView.setAdjustViewBounds(true);
        ((ViewGroup) layout.findViewById(R.id.selection_layout)).addView(maskingImageView, 0);
        layout.findViewById(R.id.selection_layout).setPadding(5, 5, 5, 5);
        layout.setOnTouchListener(new MultiTouchListener(this, transformar3D));
        layout.findViewById(R.id.close_button).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.drawing_space)).addView(layout, 0);
    }

    /**
     * For a text item the color is stored in its ImageText and the font is cleared, while the
     * current image is only tinted; both take effect when the text is next rendered. An image item
     * is tinted, and with nothing selected the canvas background becomes this flat color, which
     * replaces any pattern.
     */
    @Override
    public void onColorChanged(int color) {
        if (selectedView != null) {
            if (selectedView.findViewWithTag("MASK_TEXT") != null) {
                imageTextHashMap.get(selectedView).setTextColor(color);
                imageTextHashMap.get(selectedView).setFont(null);
                ((MaskingImageView) selectedView.findViewWithTag("MASK_TEXT")).setColorFilter(color);
            } else
                ((MaskingImageView) selectedView.findViewWithTag("MASK")).setColorFilter(color);
        } else {
            findViewById(R.id.drawing_space).setBackgroundColor(color);
        }

    }

    /**
     * Re-renders the selected text with the new font and the stored color, then swaps the old
     * image view for the new one; the new view comes back untinted, so any color earlier applied
     * as a filter now shows only through that stored color.
     */
    @Override
    public void onFontSelected(Typeface typeface) {
        if (selectedView != null && selectedView.findViewWithTag("MASK_TEXT") != null) {
            MaskingImageView maskingImageView = selectedView.findViewWithTag("MASK_TEXT");
            ImageText it = imageTextHashMap.get(selectedView);
            it.setFont(typeface);
            ((ViewGroup) selectedView.findViewById(R.id.selection_layout)).removeView(maskingImageView);
            maskingImageView = it.convertTextIntoImage();
            maskingImageView.setTag("MASK_TEXT");
            ((ViewGroup) selectedView.findViewById(R.id.selection_layout)).addView(maskingImageView);
            // Called after the swap so the transformer can restore its animation on the changed
            // item.
            transformar3D.restoreAnimation();
        }

    }

    /**
     * Sets drawing_space to the shape's pixel size and keeps the type for later SAMPLE_SIZES
     * lookups.
     */
    @Override
    public void onShapeSelected(int width, int height, String type) {
        ViewGroup.LayoutParams params = findViewById(R.id.drawing_space).getLayoutParams();
        params.height = height;
        params.width = width;
        findViewById(R.id.drawing_space).setLayoutParams(params);
        shapeType = type;
    }


    @Override
    public void onBackgroundAdded(int color) {

    }

    /**
     * Saves the texture as a PNG in the pattern folder under external storage unless a file of
     * that name already exists, and shows any write error as a toast. It then applies the texture
     * and rebuilds the scroller so the saved file appears with its NEW label.
     */
    @Override
    public void onTextureAdded(Bitmap bitmap, String name) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.PAT_FOLDER);
        // mkdir creates only the last folder level.
        if (!folder.exists())
            folder.mkdir();
        File file = new File(folder, name);
        if (!file.exists()) {

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        setMaskBitmap(bitmap);
        ((ViewGroup) findViewById(R.id.patter_scroller_view)).removeAllViews();
        new PatLoader().execute();
    }

    @Override
    public void onViewScaled(int resizeValue, int axis) {
    }

    /**
     * Selects the wrapper, moves the frame and close button to it from the previous selection, and
     * attaches the transformer to its image, preferring "MASK" over "MASK_TEXT".
     */
    @Override
    public void viewSelected(View view) {
        View maskingImageView;
        maskingImageView = view.findViewWithTag("MASK") != null ? view.findViewWithTag("MASK") : view.findViewWithTag("MASK_TEXT");
        if (selectedView != null) {
            selectedView.findViewById(R.id.close_button).setVisibility(View.INVISIBLE);
            selectedView.findViewById(R.id.selection_layout).setBackground(null);
        }
        view.findViewById(R.id.close_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.selection_layout).setBackgroundResource(R.drawable.selection);
        selectedView = view;
        //put in to forground
        ((ViewGroup) selectedView.getParent()).removeView(selectedView);
        ((ViewGroup) findViewById(R.id.drawing_space)).addView(selectedView);

        transformar3D.activeTransformer(maskingImageView, this);

    }

    /**
     * Decodes patterns on a worker thread and builds their thumbnails on the UI thread. Each
     * publishProgress sends bitmap, index string, source flag and, for saved files, the path.
     */
    private class PatLoader extends AsyncTask<Void, Object, Void> {
        ProgressDialog progressDialog;


        int currentPattern = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Editor.this);
            progressDialog.setMessage("Loading Components...");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Object... values) {

            // Thumbnails are square, icon_size minus 5 px, with a 10 px left gap.
            int height = (int) (getResources().getDimension(R.dimen.icon_size)) - 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            params.leftMargin = 10;
            ImageView imageView = new ImageView(Editor.this);
            imageView.setImageBitmap((Bitmap) values[0]);
            imageView.setOnClickListener(new PatternSelector(Integer.parseInt(values[1].toString())));
            // Saved patterns get a red-on-white NEW label, and their path is stored as the tag so
            // PatternSelector decodes the file instead of using their index of -1.
            if (values[2].equals("FROM_FOLDER")) {
                RelativeLayout layout = new RelativeLayout(Editor.this);
                TextView newTag = new TextView(Editor.this);
                newTag.setText("NEW");
                RelativeLayout.LayoutParams newTagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                newTagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addView(imageView, params);
                newTagParams.leftMargin = 5;
                layout.addView(newTag, newTagParams);
                newTag.setTextColor(Color.RED);
                newTag.setBackgroundColor(Color.WHITE);
                imageView.setTag(values[3].toString());
                ((LinearLayout) findViewById(R.id.patter_scroller_view)).addView(layout, params);
            } else {
                ((LinearLayout) findViewById(R.id.patter_scroller_view)).addView(imageView, params);
            }


        }

        @Override
        protected Void doInBackground(Void... params) {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.PAT_FOLDER);
            // Saved files are published before the built-in patterns, so they appear first in the
            // scroller.
            if (folder.exists()) {
                if (folder.listFiles().length > 0)
                    for (File f : folder.listFiles()) {
                        publishProgress(BitmapFactory.decodeFile(f.getAbsolutePath()), String.valueOf(-1), "FROM_FOLDER", f.getAbsolutePath());
                    }

            }
            for (int i = 0; i < Constants.PATTERN.length; i++) {
                publishProgress(UtilitiesFunction.getScaledBitmap(getResources(), Constants.PATTERN[i]), String.valueOf(i), "NOT SET");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
        }
    }

    /**
     * Applies a scroller pattern through setMaskBitmap, decoding the file path in the view's tag
     * when present, otherwise the Constants.PATTERN resource at patPosition.
     */
    private class PatternSelector implements View.OnClickListener {
        private int patPosition;

        PatternSelector(int patPosition) {
            this.patPosition = patPosition;

        }

        @Override
        public void onClick(View v) {
            Bitmap bitmap;
            if (v.getTag() != null)
                bitmap = BitmapFactory.decodeFile(v.getTag().toString());
            else
                bitmap = BitmapFactory.decodeResource(getResources(), Constants.PATTERN[patPosition]);

            setMaskBitmap(bitmap);

        }
    }
}
