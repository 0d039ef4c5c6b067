/*
 * Follows a Selected_Image_Grid through resizing. The Resize menu starts ResizeDimensionList with
 * request code 10 and the source size. The chosen row comes back as a "selectedDimensions" text,
 * and the grid runs a job that writes into TestImages.outputDir and reports the outcome by toast.
 * With one image the grid shows an output row with rename, show-original and open-folder actions
 * and enables Share; with several it opens resized_gallery and finishes. Output bytes are compared
 * against ImageResizer.createResizedImage run directly with the same size and quality.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatec.image.compressor.TestImages;
import com.lorlatec.image.compressor.helpers.ImageResizer;
import com.lorlatec.image.compressor.utils.Util_A;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import eu.janmuller.android.simplecropimage.CropImage;
import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_MyCreationActivity;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resize from Selected_Image_Grid through ResizeDimensionList, then rename,
 * show original, open folder and share the single result.
 */
@RunWith(RobolectricTestRunner.class)
public class ResizeFlowTest {

    /**
     * Drains the paused main looper so posted UI work runs before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds, while a task works. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. On timeout the method returns without failing, and the
        // caller's asserts report the problem.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
    }

    private static Selected_Image_Grid grid(File... images) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : images) {
            paths.add(f.getPath());
        }
        // The same extras the pick flow sends: paths in argument order under "Gallary_Image" and
        // "Album" under "Images".
        Intent intent = new Intent().putExtra("Images", "Album").putStringArrayListExtra("Gallary_Image", paths);
        Selected_Image_Grid grid = Robolectric.buildActivity(Selected_Image_Grid.class, intent).setup().get();
        idle();
        return grid;
    }

    private static MenuItem item(Selected_Image_Grid grid, int id) {
        return ((Toolbar) grid.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Menu Resize, click the row containing rowText, hand the result back, wait for the task. */
    private static void resize(Selected_Image_Grid grid, String rowText, int w, int h) throws Exception {
        grid.onOptionsItemSelected(item(grid, R.id.menu_resize));
        ShadowActivity.IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(ResizeDimensionList.class.getName(), started.intent.getComponent().getClassName());
        // The list screen receives request code 10 and the source width and height as extras.
        assertEquals(10, started.requestCode);
        assertEquals(w, started.intent.getIntExtra("PHOTO_WIDTH", 0));
        assertEquals(h, started.intent.getIntExtra("PHOTO_HEIGHT", 0));

        ResizeDimensionList list = Robolectric.buildActivity(ResizeDimensionList.class, started.intent).setup().get();
        ListView lv = list.findViewById(R.id.dimensionListView);
        int pos = 0;
        // Scans from the top for the first row whose text contains rowText, such as "(50%)" or
        // "600 x 450".
        while (!lv.getAdapter().getItem(pos).toString().contains(rowText)) {
            pos++;
        }
        // Builds a fresh row view from the adapter because this list was never laid out, so it has
        // no child views to click.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        // The list returns 10 as its result code rather than RESULT_OK, and the grid is handed
        // that same code.
        assertEquals(10, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        shadowOf(grid).receiveResult(started.intent, 10, shadowOf(list).getResultIntent());
        // The success toast is the only signal that the background job has finished; the extra
        // idle runs UI updates posted after it.
        idleUntil(() -> "Images Compressed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        idle();
    }

    /** The only file of the output folder; asserts its size and that it is the given quality. */
    private static File output(File src, int w, int h, int quality) throws Exception {
        File[] files = TestImages.outputDir().listFiles();
        assertEquals(1, files.length);
        assertSize(files[0], w, h);
        // The reference file goes into a "ref" folder beside the source, so the output folder
        // keeps its single file. Equal lengths show the grid used the same size, quality and
        // format.
        File ref = ImageResizer.createResizedImage(null, null, Uri.fromFile(src), w, h,
                Bitmap.CompressFormat.JPEG, quality, 0, src.getParent() + "/ref");
        assertEquals(ref.length(), files[0].length());
        return files[0];
    }

    /**
     * Package-private so ResizeRulesTest can reuse it. It decodes bounds only, and compares "WxH"
     * strings so a failure shows both sizes at once.
     */
    static void assertSize(File f, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        assertEquals(w + "x" + h, o.outWidth + "x" + o.outHeight);
    }

    private static View row(Selected_Image_Grid grid) {
        // Lays out again each time because rename and show-original rebind the row.
        TestImages.layout(grid.getWindow().getDecorView());
        RecyclerView rv = grid.findViewById(R.id.images_sample1);
        assertEquals(1, rv.getChildCount());
        return rv.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Selected_Image_Grid resizedOne(File src) throws Exception {
        Selected_Image_Grid grid = grid(src);
        // The "(50%)" row halves the size and sets quality to 50, so 400x300 becomes 200x150.
        resize(grid, "(50%)", 400, 300);
        return grid;
    }

    @Before
    public void resetFileProvider() throws Exception {
        TestImages.resetFileProvider();
    }

    @Test
    public void resizeSingleImageShowsOutputRow() throws Exception {
        File src = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        Selected_Image_Grid grid = grid(src);
        // Share stays hidden until a resize has succeeded.
        assertFalse(item(grid, R.id.menu_share).isVisible());
        resize(grid, "(50%)", 400, 300);

        View row = row(grid);
        File out = output(src, 200, 150, 50);
        assertEquals("200 x 150 px | " + Util_A.getFileSize(out.length()), text(row, R.id.dimesion));
        assertEquals(out.getName(), text(row, R.id.fileName));
        // The saved percent uses integer division, so it is truncated and not rounded.
        long saved = src.length() - out.length();
        assertEquals("Saved " + Util_A.getFileSize(saved) + " (" + saved * 100 / src.length() + "%)",
                text(row, R.id.saving_size_textview));
        assertTrue(item(grid, R.id.menu_share).isVisible());
    }

    @Test
    public void failedResizeIsNotReportedAsSuccess() throws Exception {
        File src = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        Selected_Image_Grid grid = grid(src);
        // Deleting the source after the grid opens makes the resize job fail.
        assertTrue(src.delete());
        // Calls the handler directly with the text a percent row carries: "200 x 150", two spaces,
        // then "(50%)".
        grid.onActivityResult(10, 10, new Intent().putExtra("selectedDimensions", "200 x 150  (50%)"));
        // No success toast comes on failure, so the wait is on the grid's progress dialog closing.
        idleUntil(() -> !grid.dialog1.isShowing());
        assertEquals("Images Could Not Be Compressed", ShadowToast.getTextOfLatestToast());
        assertFalse(item(grid, R.id.menu_share).isVisible());
    }

    @Test
    public void resizeSeveralImagesOpensGallery() throws Exception {
        File a = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        File b = TestImages.jpeg("DCIM/b.jpg", 400, 300);
        Selected_Image_Grid grid = grid(a, b);
        // A preset row has no "(N%)": quality defaults to 100.
        resize(grid, "600 x 450", 400, 300);

        // Both outputs are scaled up to 600x450, one file per source.
        File[] files = TestImages.outputDir().listFiles();
        assertEquals(2, files.length);
        for (File f : files) {
            assertSize(f, 600, 450);
        }
        File ref = ImageResizer.createResizedImage(null, null, Uri.fromFile(a), 600, 450,
                Bitmap.CompressFormat.JPEG, 100, 0, a.getParent() + "/ref");
        assertEquals(ref.length(), files[0].length());
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(resized_gallery.class.getName(), next.getComponent().getClassName());
        // File_name names one of the files in the output folder.
        String name = next.getStringExtra("File_name");
        assertTrue(Arrays.asList(TestImages.outputDir().list()).contains(name));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void afterResizeRenameShowOriginalOpenFolder() throws Exception {
        File src = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        Selected_Image_Grid grid = resizedOne(src);
        File out = TestImages.outputDir().listFiles()[0];

        row(grid).findViewById(R.id.display_in_resize).performClick();
        assertEquals(S_MyCreationActivity.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        row(grid).findViewById(R.id.rename_size_textview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("FileName Can't be Empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_folder_name)).setText("holiday");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Rename appends ".JPEG" to the typed name and moves the output, so the old name no longer
        // exists.
        File renamed = new File(TestImages.outputDir(), "holiday.JPEG");
        assertTrue(renamed.isFile());
        assertFalse(out.exists());
        assertEquals("holiday.JPEG", text(row(grid), R.id.fileName));

        // Show-original switches the row back to the source name and hides tableLayout.
        row(grid).findViewById(R.id.replace_original).performClick();
        idle();
        View row = row(grid);
        assertEquals("a.jpg", text(row, R.id.fileName));
        assertEquals(View.GONE, row.findViewById(R.id.tableLayout).getVisibility());
    }

    @Test
    public void shareOpensShareScreenWithNewestFile() throws Exception {
        File src = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        Selected_Image_Grid grid = resizedOne(src);
        File out = TestImages.outputDir().listFiles()[0];
        // CropImage.path is a static that the share action sets; clearing it first proves this
        // call wrote the newest output path.
        CropImage.path = null;

        grid.onOptionsItemSelected(item(grid, R.id.menu_share));
        assertEquals(out.getPath(), CropImage.path);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), intent.getComponent().getClassName());

        S_ShareActivity share = Robolectric.buildActivity(S_ShareActivity.class, intent).setup().get();
        ImageView image = share.findViewById(R.id.iv_share_image);
        idleUntil(() -> image.getDrawable() != null);
        Drawable d = image.getDrawable();
        assertNotNull(d);
        // The shown image must be 4:3 like the 200x150 output; comparing width*3 with height*4
        // (200*3 = 150*4 = 600) avoids fractions.
        assertEquals(d.getIntrinsicWidth() * 3, d.getIntrinsicHeight() * 4);

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI from the app's provider, with the file name as the
        // last segment.
        assertEquals("content", uri.getScheme());
        assertEquals("learning.enlargeandcorrectimage.imagecompressor.apps.provider", uri.getAuthority());
        assertEquals(out.getName(), uri.getLastPathSegment());
    }
}
