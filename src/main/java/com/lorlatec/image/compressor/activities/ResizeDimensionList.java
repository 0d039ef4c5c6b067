/*
 * Shows resize choices for a photo and returns the chosen "W x H" text to the caller with result
 * code 10. The photo's width, height and orientation arrive as intent extras. onCreate builds the
 * row strings with buildDimensionList: each height comes from the native getPerhight and each
 * percentage width from the native fun1. DimensionRowAdapter draws subheader rows differently from
 * pickable rows. A click is routed by the row's shown text: subheaders are ignored, the two custom
 * rows open a width-and-height dialog or a percentage dialog, the show-more row hands off to
 * ResizeMethodListExtended with result forwarding, and any other row is returned as it is. Both
 * dialogs save the last accepted entry through compress_logic under DIM_LAST_CUSTOM_* keys and
 * prefill from it on the next open.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlatec.image.compressor.logic.compress_logic;
import com.lorlatec.image.compressor.utils.compress1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

/**
 * The native methods declared below need the library loaded in the static block at the end of the
 * class, which runs at class initialisation, before onCreate can call them.
 */
public class ResizeDimensionList extends AppCompatActivity {
    String TAG = "ResizeDimentionList";

    /**
     * Input field of the percentage dialog; it is reassigned each time CustomPersntageDialog runs,
     * and its OK handlers read it when clicked.
     */
    EditText editText;
    /**
     * Each key is one side of a preset and its value is the other side. The second put for 1024
     * replaces the first, so 1024 ends mapped to 1280 and the map holds eleven entries.
     */
    static final Map<Integer, Integer> pixelSizeMap = new HashMap<>();
    /**
     * Preset labels in width-first order; the portrait array below swaps each pair, and both
     * arrays end with a Custom entry.
     */
    static final String[] landscapeLabels = {"320 x 240", "640 x 480", "800 x 600", "1024 x 768", "1280 x 1024", "1600 x 1200", "Custom"};
    static final String[] portraitLabels = {"240 x 320", "480 x 640", "600 x 800", "768 x 1024", "1024 x 1280", "1200 x 1600", "Custom"};
    /**
     * Set to the activity in onCreate; CustomWxHdialog builds its Dialog on it.
     */
    Context mContext;

    /**
     * Target widths for the fixed W x H rows in buildDimensionList, chosen by orientation; each
     * row gets its height from getPerhight.
     */
    int[] landscapeWidths = {800, 1024, 1280, 1600};
    int[] portraitWidths = {600, 768, 1024, 1200};
    /**
     * Widths for the list handed to ResizeMethodListExtended, nine per orientation, listed in the
     * order shown.
     */
    int[] landscapeExtendedWidths = {640, 800, 1024, 1280, 1600, 1920, 2048, 2560, 4096};
    int[] portraitExtendedWidths = {480, 600, 768, 1024, 1200, 1280, 1152, 1440, 3072};

    /**
     * When false, the width-and-height dialog fills a side left at 0 from getCustomWxH; onCreate
     * resets it to false on every creation.
     */
    public boolean autoFill = false;

    private ListView dimensionListView;
    /**
     * Text placed in the percentage field when no stored percentage in 1..300 was prefilled.
     */
    private static String defaultPercentage = "45";

    static {
        pixelSizeMap.put(320, 240);
        pixelSizeMap.put(640, 480);
        pixelSizeMap.put(800, 600);
        pixelSizeMap.put(1024, 768);
        pixelSizeMap.put(1280, 1024);
        pixelSizeMap.put(1600, 1200);

        pixelSizeMap.put(240, 320);
        pixelSizeMap.put(480, 640);
        pixelSizeMap.put(600, 800);
        pixelSizeMap.put(768, 1024);
        pixelSizeMap.put(1024, 1280);
        pixelSizeMap.put(1200, 1600);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimensionlist);
        mContext = this;
        // The constant is on the left, so a missing DIMENSION_TYPE extra gives portrait rather
        // than a NullPointerException.
        boolean isLandscape = "DIMENSION_TYPE_LANDSCAPE".equals(getIntent().getStringExtra("DIMENSION_TYPE"));
        // Without size extras, the lists are computed for an 800 by 600 photo.
        int pWidth = getIntent().getIntExtra("PHOTO_WIDTH", 800);
        final int pHeight = getIntent().getIntExtra("PHOTO_HEIGHT", 600);
        autoFill = false;
        List<String> myDimensionList = buildDimensionList(pWidth, pHeight, isLandscape);
        dimensionListView = this.findViewById(R.id.dimensionListView);
        // Row positions in the array keep the order that buildDimensionList produced.
        String values[] = myDimensionList.toArray(new String[myDimensionList.size()]);
        DimensionRowAdapter adapter = new DimensionRowAdapter(this, values);
        dimensionListView.setAdapter(adapter);
        dimensionListView.setTextFilterEnabled(true);
        dimensionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Routing uses the text shown in the row; for subheaders the adapter has already
                // stripped the marker, so plain resource strings are compared.
                String selectedRow = ((TextView) view.findViewById(R.id.dim_row)).getText().toString();
                // Subheader rows return here. The percentage header is matched with equals rather
                // than contains because the custom percentage row also holds that label and must
                // get through to the dialog.
                if (selectedRow.equals(getString(R.string.custom_resize_method_percentage)) || selectedRow.contains(getString(R.string.dimension_left_header_wxh)) || selectedRow.contains(getString(R.string.more_dimensions_left_label)))
                    return;
                // Both custom rows contain the CustomSize text; only the percentage row also
                // contains the percentage label, which isPercentageEntry tests to pick the dialog.
                if (isCustomSize(selectedRow)) {
                    if (isPercentageEntry(selectedRow)) {
                        CustomPersntageDialog(pWidth, pHeight, mContext);
                    } else {
                        CustomWxHdialog(pWidth, pHeight, mContext);
                    }
                } else if (isEqualShowMore(selectedRow)) {
                    Intent dimensionExtendedListActivity = new Intent(ResizeDimensionList.this, ResizeMethodListExtended.class);
                    // The extended rows are built from the same photo size and orientation and
                    // sent as a string list extra.
                    dimensionExtendedListActivity.putStringArrayListExtra("EXTENDED_LIST_OF_DIMENSIONS", buildExtendedDimensionList(pWidth, pHeight, isLandscape));
                    // With FLAG_ACTIVITY_FORWARD_RESULT, the result that the extended list sets
                    // goes to the activity that started this one, which is why this activity
                    // finishes right after starting it.
                    addIntentFlags(dimensionExtendedListActivity);
                    startActivity(dimensionExtendedListActivity);
                    finish();
                } else {
                    // Preset rows return their full shown text, percent suffix included, for
                    // example "W x H  (50%)".
                    doIntent(selectedRow);
                }
            }
        });
    }

    /**
     * Used by the show-more hand-off; it adds only the result-forwarding flag.
     */
    private void addIntentFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    }


    /**
     * Puts the chosen text under the selectedDimensions extra, sets result code 10 and closes the
     * list.
     */
    public void doIntent(String selectedDimensions) {
        Intent intent = new Intent();
        intent.putExtra("selectedDimensions", selectedDimensions);
        setResult(10, intent);
        finish();
    }

    /**
     * Uses the same extra key and result code as doIntent, so a custom pick reaches the caller
     * like a list row; the result intent carries only customDimension.
     */
    public void doIntentFromCustom(String customDimension, boolean customFlag, String customPercentage) {
        Intent intent = new Intent();
        intent.putExtra("selectedDimensions", customDimension);
        setResult(10, intent);
        finish();
    }

    /**
     * True for both custom rows, because the percentage row's label begins with the same
     * CustomSize text.
     */
    public boolean isCustomSize(String selectedRow) {
        return selectedRow.contains(getString(R.string.dimensionList_CustomSize));
    }

    /**
     * Exact match, so only the single show-more row leads to the extended list.
     */
    public boolean isEqualShowMore(String selectedRow) {
        return selectedRow.equals(getShowMoreLabel());
    }

    private String getShowMoreLabel() {
        return getString(R.string.more_dimensions_show);
    }


    /**
     * Matches only the custom percentage row, whose text is the CustomSize string, a space, then
     * the percentage label.
     */
    public boolean isPercentageEntry(String selectedRow) {
        return selectedRow.contains(getCustomPercentageLabel());
    }

    /**
     * Builds fourteen rows in display order: a percentage subheader, four preset percentages, the
     * custom percentage row, a W x H subheader, four fixed widths, the custom size row, a more
     * subheader and the show-more row. Each subheader carries the LIST_SUBHEADER_PREFIX marker,
     * which DimensionRowAdapter styles and strips.
     */
    public List<String> buildDimensionList(int pWidth, int pHeight, boolean isLandscape) {
        List<String> theList = new ArrayList<String>();
        theList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.custom_resize_method_percentage));

        // Each scaled width comes from the native fun1 given the photo width and a percentage, and
        // each height from getPerhight for that width.
        int fPercent = fun1(pWidth, 25);
        int fPercent40 = fun1(pWidth, 40);
        int fPercent50 = fun1(pWidth, 50);
        int fPercent75 = fun1(pWidth, 75);

        // %% prints a literal percent sign, so a row reads like "W x H  (25%)", with two spaces
        // before the parenthesis.
        theList.add(String.format("%s x %s  (25%%)", fPercent, getPerhight(pWidth, pHeight, fPercent)));
        theList.add(String.format("%s x %s  (40%%)", fPercent40, getPerhight(pWidth, pHeight, fPercent40)));
        theList.add(String.format("%s x %s  (50%%)", fPercent50, getPerhight(pWidth, pHeight, fPercent50)));
        theList.add(String.format("%s x %s  (75%%)", fPercent75, getPerhight(pWidth, pHeight, fPercent75)));
        theList.add(getCustomPercentageLabel());

        int[] mywidths = isLandscape ? landscapeWidths : portraitWidths;

        theList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.dimension_left_header_wxh));
        for (int mywidth : mywidths) {
            theList.add(String.format("%s x %s", mywidth, getPerhight(pWidth, pHeight, mywidth)));
        }
        theList.add(getString(R.string.dimensionList_CustomSize));

        theList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.more_dimensions_left_label));
        theList.add(getShowMoreLabel());

        return theList;
    }

    /**
     * Returns an ArrayList because putStringArrayListExtra takes one; each row is a width and its
     * getPerhight height, with no subheaders.
     */
    public ArrayList<String> buildExtendedDimensionList(int pWidth, int pHeight, boolean isLandscape) {
        ArrayList<String> theList = new ArrayList<String>();
        int[] mywidths = isLandscape ? landscapeExtendedWidths : portraitExtendedWidths;
        for (int mywidth : mywidths) {
            theList.add(String.format("%s x %s", mywidth, getPerhight(pWidth, pHeight, mywidth)));
        }
        return theList;
    }

    /**
     * Built from the same two strings that isPercentageEntry and the header check in onCreate rely
     * on.
     */
    private String getCustomPercentageLabel() {
        return getString(R.string.dimensionList_CustomSize) + " " + getString(R.string.custom_resize_method_percentage);
    }


    /**
     * Opens a dialog for a width and height; it is non-cancelable, so only its buttons close it. A
     * stored width in 1..20000 is prefilled, and the stored height only when the width was also
     * valid. When both fields end up empty, the width starts at 640.
     */
    public void CustomWxHdialog(final int photoWidth, final int photoHeight, final Context context) {
        try {
            // Values saved by an earlier OK; the 0 fallback means nothing is prefilled.
            long u_width = compress_logic.getLong(context, "DIM_LAST_CUSTOM_WIDTH", 0);
            long u_height = compress_logic.getLong(context, "DIM_LAST_CUSTOM_HEIGHT", 0);
            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.custom_dimension_dialog);
            dialog.setTitle(R.string.app_name);
            dialog.setCancelable(false);
            // The dialog is shown before its fields are looked up and filled, so the values set
            // just afterwards appear in an already visible dialog.
            dialog.show();

            final TextView cancel = dialog.findViewById(R.id.btn_cancel);
            final TextView ok = dialog.findViewById(R.id.btn_ok);
            final EditText widthInput = dialog.findViewById(R.id.dimensionWidth);
            final EditText heightInput = dialog.findViewById(R.id.dimensionHeight);
            // Only the height field is given a number-only input type here; the width field keeps
            // the type from the layout.
            heightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(heightInput, InputMethodManager.SHOW_IMPLICIT);

            // Trace: a stored width of 800 and height of 0 prefill 800 and skip the height, so the
            // empty-field default below leaves the width alone.
            if (u_width != 0 && u_width <= 20000) {
                if (u_width > 0) {
                    widthInput.setText("" + u_width);
                }

                if (u_height != 0 && u_height <= 20000) {
                    if (u_height > 0) {
                        heightInput.setText("" + u_height);
                    }

                    // The same empty-field default as at the end of the method; when a stored
                    // width was prefilled it has no effect.
                    if ("".equals(widthInput.getText().toString()) && "".equals(heightInput.getText().toString())) {
                        widthInput.setText("640");
                    }

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strWidth = widthInput.getText().toString();
                            String strHeight = heightInput.getText().toString();
                            int finalWidth = parseIntOrDefault(strWidth, 0);
                            int finalHeight = parseIntOrDefault(strHeight, 0);
                            if (finalWidth == 0 && finalHeight == 0) {
                                compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotBeZero));
                                return;
                            }
                            if (finalWidth > 5000 || finalHeight > 5000) {
                                compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotGreater));
                                return;
                            }
                            String dimensionsFromKeyboard = finalWidth + " x " + finalHeight;
                            compress_logic.putLong(context, "DIM_LAST_CUSTOM_WIDTH", finalWidth);
                            compress_logic.putLong(context, "DIM_LAST_CUSTOM_HEIGHT", finalHeight);
                            if (!autoFill) {
                                if (finalWidth == 0) {
                                    finalWidth = getCustomWxH(photoWidth, photoHeight, 0, finalHeight);
                                }
                                if (finalHeight == 0) {
                                    finalHeight = getCustomWxH(photoWidth, photoHeight, finalWidth, 0);
                                }
                            }
                            dialog.dismiss();
                            doIntentFromCustom(finalWidth + " x " + finalHeight, true, dimensionsFromKeyboard);
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                if ("".equals(widthInput.getText().toString()) && "".equals(heightInput.getText().toString())) {
                    widthInput.setText("640");
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String strWidth = widthInput.getText().toString();
                        String strHeight = heightInput.getText().toString();
                        int finalWidth = parseIntOrDefault(strWidth, 0);
                        int finalHeight = parseIntOrDefault(strHeight, 0);
                        if (finalWidth == 0 && finalHeight == 0) {
                            compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotBeZero));
                            return;
                        }
                        if (finalWidth > 5000 || finalHeight > 5000) {
                            compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotGreater));
                            return;
                        }
                        String dimensionsFromKeyboard = finalWidth + " x " + finalHeight;
                        compress_logic.putLong(context, "DIM_LAST_CUSTOM_WIDTH", finalWidth);
                        compress_logic.putLong(context, "DIM_LAST_CUSTOM_HEIGHT", finalHeight);
                        if (!autoFill) {
                            if (finalWidth == 0) {
                                finalWidth = getCustomWxH(photoWidth, photoHeight, 0, finalHeight);
                            }
                            if (finalHeight == 0) {
                                finalHeight = getCustomWxH(photoWidth, photoHeight, finalWidth, 0);
                            }
                        }
                        dialog.dismiss();
                        doIntentFromCustom(finalWidth + " x " + finalHeight, true, dimensionsFromKeyboard);
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // Width shows 640 when nothing was prefilled above.
            if ("".equals(widthInput.getText().toString()) && "".equals(heightInput.getText().toString())) {
                widthInput.setText("640");
            }

            // The listener set last is the one in effect.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strWidth = widthInput.getText().toString();
                    String strHeight = heightInput.getText().toString();
                    // Blank or non-numeric text parses to 0, decimals truncate ("800.9" gives 800)
                    // and negatives clamp to 0, so a 0 here means that side was left open.
                    int finalWidth = parseIntOrDefault(strWidth, 0);
                    int finalHeight = parseIntOrDefault(strHeight, 0);
                    // At least one side must be given; the alert leaves the dialog open for
                    // another try.
                    if (finalWidth == 0 && finalHeight == 0) {
                        compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotBeZero));
                        return;
                    }
                    // Each side is capped at 5000; this alert reuses the zero alert's title
                    // resource with a different message.
                    if (finalWidth > 5000 || finalHeight > 5000) {
                        compress1.showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_widthOrHeightCannotGreater));
                        return;
                    }
                    // Kept as typed, with 0 for an open side, for example "800 x 0".
                    String dimensionsFromKeyboard = finalWidth + " x " + finalHeight;
                    // The typed values, zeros included, are saved before the open side is filled.
                    // A later open therefore prefills only what the user entered, because a stored
                    // 0 height fails the non-zero check and stays blank.
                    compress_logic.putLong(context, "DIM_LAST_CUSTOM_WIDTH", finalWidth);
                    compress_logic.putLong(context, "DIM_LAST_CUSTOM_HEIGHT", finalHeight);
                    // With width 800 and height 0, the height becomes getCustomWxH(photoWidth,
                    // photoHeight, 800, 0). Since both sides can't be 0 at this point, at most one
                    // side is computed.
                    if (!autoFill) {
                        if (finalWidth == 0) {
                            finalWidth = getCustomWxH(photoWidth, photoHeight, 0, finalHeight);
                        }
                        if (finalHeight == 0) {
                            finalHeight = getCustomWxH(photoWidth, photoHeight, finalWidth, 0);
                        }
                    }
                    dialog.dismiss();
                    // The returned text holds the filled-in pair, while the typed text goes only
                    // as the third argument.
                    doIntentFromCustom(finalWidth + " x " + finalHeight, true, dimensionsFromKeyboard);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any exception while building the dialog is printed and the list stays open; the
            // dialog may already be visible, since show comes before the lookups.
            e.printStackTrace();
        }
    }


    /**
     * Percentage dialog; unlike the size dialog, its final show comes after the handlers are set.
     * A stored percentage in 1..300 is prefilled, otherwise defaultPercentage is.
     */
    public void CustomPersntageDialog(final int photoWidth, final int photoHeight, final Context context) {
        try {
            // Written only by an accepted OK, so any stored value other than the 0 fallback lies
            // in 1..300.
            long u_percentage = compress_logic.getLong(context, "DIM_LAST_CUSTOM_PERCENTAGE", 0);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_percent_dialog);
            dialog.setTitle(R.string.app_name);
            dialog.setCancelable(false);

            final TextView cancel = dialog.findViewById(R.id.btn_cancel);
            final TextView ok = dialog.findViewById(R.id.btn_ok);
            // Kept in the editText field so that the OK handlers read this dialog's input.
            editText = dialog.findViewById(R.id.customPercentageDialogInput);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

            // Prefills only a stored value inside the same 1..300 range that OK accepts.
            if (u_percentage > 0 && u_percentage <= 300) {
                editText.setText("" + u_percentage);

                if ("".equals(editText.getText().toString())) {
                    editText.setText(defaultPercentage);
                }


                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        String strPercentage = editText.getText().toString();
                        int finalPercentage = parseIntOrDefault(strPercentage, 0);
                        if (finalPercentage > 0 && finalPercentage <= 300) {

                            String percentageFromKeyboard = finalPercentage + "";
                            compress_logic.putLong(context, "DIM_LAST_CUSTOM_PERCENTAGE", finalPercentage);

                            if (autoFill) {
                                int finalHeight = getPerhight(photoWidth, photoHeight, fun1(photoWidth, finalPercentage));
                                int finalWidth = photoWidth * finalPercentage / 100;
                                doIntentFromCustom(String.format("%s x %s  (%s%%)", finalWidth, finalHeight, finalPercentage), false, percentageFromKeyboard);
                            } else {
                                int finalHeight = getPerhight(photoWidth, photoHeight, fun1(photoWidth, finalPercentage));
                                int finalWidth = photoWidth * finalPercentage / 100;
                                doIntentFromCustom(String.format("%s x %s  (%s%%)", finalWidth, finalHeight, finalPercentage), false, percentageFromKeyboard);
                            }
                        } else {
                            compress1.showPercentageRangeAlert(context);
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            // Without a stored percentage the field shows the default.
            if ("".equals(editText.getText().toString())) {
                editText.setText(defaultPercentage);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal comes first, so for a bad value the range alert appears after the
                    // dialog has closed, and the user picks the row again to retry.
                    dialog.dismiss();

                    String strPercentage = editText.getText().toString();
                    // Blank input parses to 0 and fails the 1..300 check.
                    int finalPercentage = parseIntOrDefault(strPercentage, 0);
                    if (finalPercentage > 0 && finalPercentage <= 300) {

                        String percentageFromKeyboard = finalPercentage + "";
                        // Saved only after the range check, so the next prefill is always within
                        // 1..300.
                        compress_logic.putLong(context, "DIM_LAST_CUSTOM_PERCENTAGE", finalPercentage);

                        if (autoFill) {
                            int finalHeight = getPerhight(photoWidth, photoHeight, fun1(photoWidth, finalPercentage));
                            int finalWidth = photoWidth * finalPercentage / 100;
                            doIntentFromCustom(String.format("%s x %s  (%s%%)", finalWidth, finalHeight, finalPercentage), false, percentageFromKeyboard);
                        } else {
                            // Width is computed directly: photoWidth 1000 at 45% gives 1000 * 45 /
                            // 100 = 450, with integer division truncating. The height comes from
                            // getPerhight on the width that fun1 returns for the same percentage.
                            int finalHeight = getPerhight(photoWidth, photoHeight, fun1(photoWidth, finalPercentage));
                            int finalWidth = photoWidth * finalPercentage / 100;
                            // The returned text follows the preset percentage row format, ending
                            // with "  (45%)" for 45.
                            doIntentFromCustom(String.format("%s x %s  (%s%%)", finalWidth, finalHeight, finalPercentage), false, percentageFromKeyboard);
                        }
                    } else {
                        compress1.showPercentageRangeAlert(context);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            // Exceptions while building the dialog are printed, and the list stays open.
            e.printStackTrace();
        }
    }

    /**
     * Parses through Double, so decimal and exponent text work: "12.7" gives 12 and "1e3" gives
     * 1000. Values beyond int range saturate to Integer.MAX_VALUE, and "NaN" gives 0. Negative
     * results clamp to 0. Unparsable text returns defValue, and so does null, through the
     * NullPointerException caught by the second handler.
     */
    public static int parseIntOrDefault(String strInt, int defValue) {
        int result;
        try {
            result = Double.valueOf(strInt).intValue();
            if (result < 0) {
                result = 0;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            result = defValue;
        } catch (Exception e) {
            e.printStackTrace();
            result = defValue;
        }
        return result;
    }

    /**
     * Returns the activity itself as a Context.
     */
    public Context getHostContext() {
        return this;
    }

    /**
     * Renders the String array row by row; a subheader is recognised by the LIST_SUBHEADER_PREFIX
     * marker at the start of its text.
     */
    public static class DimensionRowAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;

        public DimensionRowAdapter(Context context, String[] values) {
            // The -1 resource id is never inflated by ArrayAdapter, because getView is overridden
            // and inflates dimension_row itself.
            super(context, -1, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh row is inflated for every position, so subheader styling can never carry
            // over into a normal row.
            View rowView = inflater.inflate(R.layout.dimension_row, parent, false);
            TextView textView = rowView.findViewById(R.id.dim_row);
            String rowText = values[position];
            // A subheader loses its marker and gets bold 12sp text, 20 px of left padding and a
            // hidden divider; the click handler then matches it by this stripped text.
            if (rowText.startsWith("LIST_SUBHEADER_PREFIX")) {
                rowText = rowText.replace("LIST_SUBHEADER_PREFIX", "");
                textView.setTypeface(null, Typeface.BOLD);
                textView.setPadding(20, 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(rowText);
                textView.setGravity(Gravity.LEFT);
                rowView.findViewById(R.id.dim_divider).setVisibility(View.GONE);
            } else {
                textView.setText(rowText);
                // Pickable rows keep the layout's styling apart from grey text.
                textView.setTextColor(Color.GRAY);
            }
            return rowView;
        }
    }

    /**
     * Implemented in native-lib; it supplies every height shown in the lists and the percentage
     * dialog's height.
     */
    public native int getPerhight(int photoWidth, int photoHeight, int newWidth);

    /**
     * Implemented in native-lib; the size dialog calls it with one side 0 to fill in that side.
     */
    public native int getCustomWxH(int photoWidth, int photoHeight, int newWidth, int newHeight);

    /**
     * Implemented in native-lib; it gives the scaled width for the preset and custom percentage
     * rows.
     */
    public native int fun1(int actualWidth, int percentage);

    /**
     * A DialogInterface listener whose onClick does nothing; it only keeps a reference to the
     * owning activity, as do the Two and Three classes below.
     */
    class EmptyClickListenerOne implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        EmptyClickListenerOne(ResizeDimensionList inOwner) {
            this.owner = inOwner;
        }

        public void onClick(DialogInterface dialog, int which) {
        }

    }

    class EmptyClickListenerTwo implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        EmptyClickListenerTwo(ResizeDimensionList inOwner) {
            this.owner = inOwner;
        }

        public void onClick(DialogInterface dialog, int which) {
        }

    }

    class EmptyClickListenerThree implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        EmptyClickListenerThree(ResizeDimensionList inOwner) {
            this.owner = inOwner;
        }

        public void onClick(DialogInterface dialog, int which) {
        }

    }

    static {
        // Loads native-lib at class initialisation, which must happen before any of the three
        // native methods is called.
        System.loadLibrary("native-lib");
    }
}
