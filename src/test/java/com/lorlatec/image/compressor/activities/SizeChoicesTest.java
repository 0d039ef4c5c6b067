/*
 * Drives ResizeDimensionList and ResizeMethodListExtended under Robolectric by starting them with
 * a photo size, tapping rows of dimensionListView and reading what the activity hands back. A size
 * pick must finish the activity with result code 10 and a "selectedDimensions" string, while
 * header taps and failed checks must leave it running with no result. The custom rows open dialogs
 * that the helpers fill before pressing OK. The last two tests call the size arithmetic and
 * parseIntOrDefault directly.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.image.compressor.logic.compress_logic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Size choices: ResizeDimensionList's rows, custom dialogs and their checks, "Show more"
 * and ResizeMethodListExtended, native-lib's arithmetic and parseIntOrDefault.
 */
@RunWith(RobolectricTestRunner.class)
public class SizeChoicesTest {

    /**
     * Starts the activity with PHOTO_WIDTH and PHOTO_HEIGHT extras, and every row text below is
     * derived from these two numbers.
     */
    private ResizeDimensionList list(int w, int h) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResizeDimensionList.class)
                .putExtra("PHOTO_WIDTH", w).putExtra("PHOTO_HEIGHT", h);
        return Robolectric.buildActivity(ResizeDimensionList.class, intent).setup().get();
    }

    private View row(Activity a, int pos) {
        ListView lv = a.findViewById(R.id.dimensionListView);
        // Asks the adapter for a fresh row with no view to recycle, so a row can be read or
        // clicked without the list being laid out.
        return lv.getAdapter().getView(pos, null, lv);
    }

    private void click(Activity a, int pos) {
        ListView lv = a.findViewById(R.id.dimensionListView);
        lv.performItemClick(row(a, pos), pos, lv.getAdapter().getItemId(pos));
        // Runs the work the click posted to the main looper, such as setting a result or showing a
        // dialog, before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String result(Activity a) {
        ShadowActivity s = shadowOf(a);
        assertEquals(10, s.getResultCode());
        assertTrue(a.isFinishing());
        return s.getResultIntent().getStringExtra("selectedDimensions");
    }

    private void noResult(Activity a) {
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(a.isFinishing());
    }

    private Dialog open(Activity a, int pos) {
        click(a, pos);
        return ShadowDialog.getLatestDialog();
    }

    private void ok(Dialog d, String... fields) {
        // One field means the custom percentage dialog, and two mean the width and height dialog,
        // filled in that order.
        int[] ids = fields.length == 1 ? new int[]{R.id.customPercentageDialogInput}
                : new int[]{R.id.dimensionWidth, R.id.dimensionHeight};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) d.findViewById(ids[i])).setText(fields[i]);
        }
        d.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String alert() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(a);
        // The reset clears the latest alert, so the next call fails its assertNotNull unless a new
        // alert has been shown.
        ShadowAlertDialog.reset();
        return shadowOf(a).getMessage().toString();
    }

    @Test
    public void percentageRowReturnsItsText() {
        ResizeDimensionList a = list(800, 600);
        click(a, 1);
        // 25% of 800 x 600 is 200 x 150, and the row's whole text, percentage included, is what
        // gets returned.
        assertEquals("200 x 150  (25%)", result(a));
    }

    @Test
    public void presetRowReturnsWidthAndDerivedHeight() {
        ResizeDimensionList a = list(4000, 3000);
        click(a, 8);
        // Row 8 sets width 768, and the height keeps the photo's ratio: 768 * 3000 / 4000 = 576.
        assertEquals("768 x 576", result(a));
    }

    @Test
    public void customWxHDerivesEmptyHeightAndKeepsEntry() {
        ResizeDimensionList a = list(800, 600);
        // Row 11 is Custom, and with the height left empty the height is derived as 1000 * 600 /
        // 800 = 750.
        ok(open(a, 11), "1000", "");
        assertEquals("1000 x 750", result(a));
        assertEquals(1000, compress_logic.getLong(a, "DIM_LAST_CUSTOM_WIDTH", -1));
        // The stored height is the empty entry saved as 0, not the derived 750; -1 would mean
        // nothing was stored.
        assertEquals(0, compress_logic.getLong(a, "DIM_LAST_CUSTOM_HEIGHT", -1));
    }

    @Test
    public void customPercentageReturnsScaledSize() {
        ResizeDimensionList a = list(800, 600);
        ok(open(a, 5), "45");
        assertEquals("360 x 270  (45%)", result(a));
        assertEquals(45, compress_logic.getLong(a, "DIM_LAST_CUSTOM_PERCENTAGE", -1));
    }

    @Test
    public void showMoreForwardsToExtendedList() {
        ResizeDimensionList a = list(800, 600);
        click(a, 13);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResizeMethodListExtended.class.getName(), next.getComponent().getClassName());
        // With FORWARD_RESULT, the extended list's result goes to whoever started
        // ResizeDimensionList, which finishes at once.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ArrayList<String> dims = next.getStringArrayListExtra("EXTENDED_LIST_OF_DIMENSIONS");
        // Nine 4:3 sizes for the 800 x 600 photo, each height being width * 600 / 800, for example
        // 3072 gives 2304.
        assertEquals(Arrays.asList("480 x 360", "600 x 450", "768 x 576", "1024 x 768", "1200 x 900",
                "1280 x 960", "1152 x 864", "1440 x 1080", "3072 x 2304"), dims);

        ResizeMethodListExtended e = Robolectric.buildActivity(ResizeMethodListExtended.class, next).setup().get();
        click(e, 3);
        assertEquals("1024 x 768", result(e));
    }

    @Test
    public void rowsAndHeaders() {
        ResizeDimensionList a = list(800, 600);
        String[] rows = {"Percentage", "200 x 150  (25%)", "320 x 240  (40%)", "400 x 300  (50%)",
                "600 x 450  (75%)", "Custom Percentage", "Width x Height", "600 x 450", "768 x 576",
                "1024 x 768", "1200 x 900", "Custom", "More dimensions", "Show more"};
        ListAdapter adapter = ((ListView) a.findViewById(R.id.dimensionListView)).getAdapter();
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            View v = row(a, i);
            TextView t = v.findViewById(R.id.dim_row);
            boolean header = i == 0 || i == 6 || i == 12;
            assertEquals(rows[i], t.getText().toString());
            assertEquals(header, t.getTypeface() != null && t.getTypeface().isBold());
            assertEquals(header ? View.GONE : View.VISIBLE, v.findViewById(R.id.dim_divider).getVisibility());
            if (header) {
                click(a, i);
                noResult(a);
                assertNull(ShadowDialog.getLatestDialog());
            }
        }
    }

    @Test
    public void customWxHChecks() {
        ResizeDimensionList a = list(800, 600);
        Dialog d = open(a, 11);
        // The same dialog stays open after each failed check and is reused; two empty fields count
        // as zero.
        ok(d, "", "");
        assertEquals(a.getString(R.string.alert_widthOrHeightCannotBeZero), alert());
        // 5001 in either field raises the too-large alert, whether the other field is 0 or small.
        ok(d, "5001", "0");
        assertEquals(a.getString(R.string.alert_widthOrHeightCannotGreater), alert());
        ok(d, "100", "5001");
        assertEquals(a.getString(R.string.alert_widthOrHeightCannotGreater), alert());
        noResult(a);
        ok(d, "1024", "768");
        assertEquals("1024 x 768", result(a));
    }

    @Test
    public void customPercentageOutOfRangeAlerts() {
        ResizeDimensionList a = list(800, 600);
        // 0, 301 and an empty entry each raise the percentage alert, and the dialog is reopened on
        // every pass.
        for (String p : new String[]{"0", "301", ""}) {
            ok(open(a, 5), p);
            assertEquals(a.getString(R.string.alert_percentageMustBeBetween1And100), alert());
            noResult(a);
        }
    }

    @Test
    public void nativeArithmetic() {
        ResizeDimensionList a = list(800, 600);
        // Integer division truncates: 333 * 50 / 100 = 166.5 gives 166, and 800 * 45 / 100 = 360.
        assertEquals(166, a.fun1(333, 50));
        assertEquals(360, a.fun1(800, 45));
        assertEquals(576, a.getPerhight(4000, 3000, 768));
        // 1000 * 1 / 3 = 333.3 truncates to 333.
        assertEquals(333, a.getPerhight(3, 1, 1000));
        // A zero width is derived from the height, 300 * 800 / 600 = 400, and a zero height from
        // the width, 1000 * 600 / 800 = 750.
        assertEquals(400, a.getCustomWxH(800, 600, 0, 300));
        assertEquals(750, a.getCustomWxH(800, 600, 1000, 0));
    }

    @Test
    public void parseIntOrDefault() {
        // Fractions are cut off, so 12.7 gives 12; -5 gives 0; exponent notation is read, so 1e3
        // gives 1000; text, empty and null input fall back to the default.
        assertEquals(12, ResizeDimensionList.parseIntOrDefault("12.7", 7));
        assertEquals(0, ResizeDimensionList.parseIntOrDefault("-5", 7));
        assertEquals(1000, ResizeDimensionList.parseIntOrDefault("1e3", 7));
        assertEquals(7, ResizeDimensionList.parseIntOrDefault("abc", 7));
        assertEquals(7, ResizeDimensionList.parseIntOrDefault("", 7));
        assertEquals(7, ResizeDimensionList.parseIntOrDefault(null, 7));
    }
}
