/*
 * Builds four pickers the editor opens: a shape list that sizes the canvas, a text entry, a font
 * list and a logo grid with a purchase gate. Each keeps the listener given by its setter, calls it
 * once on a valid pick and then dismisses itself; the listener is called without a null check, so
 * it must be set before the user can pick. The shape list builds its AlertDialog on each show
 * call, while the other three assemble their views in the constructor, and the logo grid also
 * shows itself there. The logo grid reads and sets the shared Constants.alreadyPremium flag.
 */
package raltebex.logomaker3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltebex.logomaker3d.inappbilling.util.IabHelper;
import com.raltebex.logomaker3d.inappbilling.util.IabResult;

import interfaces.OnItemAddedListener;

/**
 * The editor's dialogs. Each hands its result back through OnItemAddedListener.
 */
public class Dialogs {

    /**
     * Lists Constants.SAMPLES. It can't be dismissed without a pick, since the editor's
     * Constants.SAMPLE_SIZES lookups need a shape.
     */
    public static class ShapeSelectorDialog {
        private Context context;
        /**
         * Set through setOnShapeSelectedListener before show; the item click calls it unchecked.
         */
        private OnItemAddedListener listener;

        public ShapeSelectorDialog(Context context) {
            this.context = context;
        }

        public void setOnShapeSelectedListener(OnItemAddedListener listener) {
            this.listener = listener;
        }

        public void show() {
            new AlertDialog.Builder(context)
                    .setTitle("Select Shape")
                    .setCancelable(false)
                    .setItems(Constants.SAMPLES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String type = Constants.SAMPLES[which];
                            Sample_Settings size = Constants.SAMPLE_SIZES.get(type);
                            // The canvas gets at most the screen's width and half its height; the
                            // rest holds the buttons, the pattern strip and the bars.
                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                            // Keeps the shape's aspect ratio while fitting both limits: for a
                            // 1500×500 shape on a 1080×1920 screen, the width ratio is 0.72 and
                            // the height ratio 960/500 = 1.92, so scale is 0.72 and the canvas
                            // becomes 1080×360.
                            float scale = Math.min((float) metrics.widthPixels / size.getWidth(),
                                    metrics.heightPixels / 2f / size.getHeight());
                            // The casts truncate, so the reported size can be up to a pixel short
                            // on each side and the ratio shifts slightly.
                            listener.onShapeSelected((int) (size.getWidth() * scale), (int) (size.getHeight() * scale), type);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * A text field and an add button; an empty field keeps the dialog open.
     */
    public static class AddTextDialog extends Dialog {
        private OnItemAddedListener listener;

        public AddTextDialog(Context context) {
            super(context);
            setTitle("Add Text");
            final EditText editText = new EditText(context);
            Button add = new Button(context);
            add.setText("Add");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    // The trim makes an entry of only spaces count as empty; the error shows on
                    // the field and the dialog stays up.
                    if (text.trim().isEmpty()) {
                        editText.setError("Enter a text");
                        return;
                    }
                    // The untrimmed text is passed on, so leading and trailing spaces reach the
                    // listener.
                    listener.onTextAdded(text);
                    dismiss();
                }
            });
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(editText);
            layout.addView(add);
            setContentView(layout);
        }

        public void setOnItemAddedListener(OnItemAddedListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Lists the platform's font families, each shown in its own face.
     */
    public static class FontSelector extends Dialog {
        /**
         * Each name becomes one clickable row, in this order, so row i picks FAMILIES[i].
         */
        private static final String[] FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-condensed",
                "sans-serif-medium", "serif", "monospace", "serif-monospace", "casual", "cursive", "sans-serif-smallcaps"};
        private OnItemAddedListener listener;

        public FontSelector(Context context) {
            super(context);
            setTitle("Select Font");
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (String family : FAMILIES) {
                // One typeface per row, created once here and captured by that row's click
                // listener.
                final Typeface typeface = Typeface.create(family, Typeface.NORMAL);
                TextView item = new TextView(context);
                item.setText(family);
                item.setTypeface(typeface);
                item.setTextSize(24);
                item.setPadding(20, 20, 20, 20);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFontSelected(typeface);
                        dismiss();
                    }
                });
                layout.addView(item);
            }
            // The rows sit in a scroll view so the list stays reachable when it is taller than the
            // dialog.
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(layout);
            setContentView(scrollView);
        }

        public void setOnFontChangeListener(OnItemAddedListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Shows itself: a grid of the free logos, then the 3D ones, which need the Constants.P_ITEM
     * purchase.
     */
    public static class AddSymbolDialog extends Dialog implements AdapterView.OnItemClickListener {
        private static final int PURCHASE_REQUEST = 10001;
        /**
         * Pixel width and height passed with every added logo; grid cells use half of it, 150
         * pixels square.
         */
        private static final int LOGO_SIZE = 300;
        private Activity activity;
        private IabHelper mHelper;
        private OnItemAddedListener listener;

        public AddSymbolDialog(Activity activity, IabHelper mHelper) {
            super(activity);
            this.activity = activity;
            this.mHelper = mHelper;
            setTitle("Add Logo");
            GridView gridView = new GridView(activity);
            gridView.setNumColumns(4);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // Grid positions run through the free logos first and then the 3D thumbnails;
                    // logoAt makes the same split.
                    return Constants.NO_P_LOGOS.length + Constants.THMBS.length;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView imageView = new ImageView(getContext());
                    // Each cell decodes a down-sampled copy of the drawable rather than the full
                    // image.
                    imageView.setImageBitmap(UtilitiesFunction.getScaledBitmap(getContext().getResources(), logoAt(position)));
                    imageView.setLayoutParams(new GridView.LayoutParams(LOGO_SIZE / 2, LOGO_SIZE / 2));
                    return imageView;
                }
            });
            gridView.setOnItemClickListener(this);
            setContentView(gridView);
            // Shown before the caller can call setOnSymbolAddedListener, so the listener has to be
            // set straight after construction, before the user taps a cell.
            show();
        }

        public void setOnSymbolAddedListener(OnItemAddedListener listener) {
            this.listener = listener;
        }

        /**
         * With, say, 8 free logos, position 3 gives NO_P_LOGOS[3] and position 9 gives THMBS[1].
         */
        private int logoAt(int position) {
            return position < Constants.NO_P_LOGOS.length ? Constants.NO_P_LOGOS[position]
                    : Constants.THMBS[position - Constants.NO_P_LOGOS.length];
        }

        private void addLogo(int id) {
            MaskingImageView imageView = new MaskingImageView(getContext());
            imageView.setImageResource(id);
            listener.onItemAdded(imageView, LOGO_SIZE, LOGO_SIZE);
            dismiss();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Free positions, or any position once the premium flag is set, add the logo at once
            // without billing.
            if (position < Constants.NO_P_LOGOS.length || Constants.alreadyPremium) {
                addLogo(logoAt(position));
                return;
            }
            // The dialog stays open while the purchase runs; position is final so the callback can
            // use it.
            mHelper.launchPurchaseFlow(activity, Constants.P_ITEM, PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result) {
                    // On failure only a toast appears: the flag stays unset, nothing is added and
                    // the dialog remains open for another pick.
                    if (result.isFailure()) {
                        Toast.makeText(getContext(), "Purchase failed: " + result.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The static flag is set before adding, so later 3D picks in this or any later
                    // dialog skip the purchase.
                    Constants.alreadyPremium = true;
                    addLogo(logoAt(position));
                }
            });
        }
    }
}
