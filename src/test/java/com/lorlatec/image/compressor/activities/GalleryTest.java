/*
 * Robolectric tests of the resized_gallery grid, the Full_Screen_Image pager and
 * My_Gallery_Adapter, run over three real JPEGs in the output folder whose names give their sizes,
 * so each tile's size label identifies its file. Helpers create the files, build activities, idle
 * the main looper and lay out the window before any view is read; they find the action mode's menu
 * by walking the view tree and send each tap's intent through a Parcel before Full_Screen_Image is
 * built from it. Results from the full-screen screen are handed back to the gallery by hand.
 */
package com.lorlatec.image.compressor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lorlatec.image.compressor.TestImages;
import com.lorlatec.image.compressor.adapters.My_Gallery_Adapter;
import com.lorlatec.image.compressor.utils.Util_A;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** resized_gallery, Full_Screen_Image and My_Gallery_Adapter's rules; files are named "WxH.jpg". */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Three different sizes, so the three names and labels are all distinct.
     */
    private static final int[][] SIZES = {{40, 30}, {30, 20}, {20, 50}};
    private resized_gallery gallery;
    private GridView grid;

    @Before
    public void resetFileProvider() throws Exception {
        TestImages.resetFileProvider();
    }

    private void open() throws Exception {
        // The files exist before the activity is built, since the gallery reads the folder at
        // start; with none it toasts and finishes.
        for (int[] s : SIZES)
            TestImages.jpeg("Image Resizer/" + s[0] + "x" + s[1] + ".jpg", s[0], s[1]);
        // setup takes the activity through create, start and resume, so its views and menu exist.
        gallery = Robolectric.buildActivity(resized_gallery.class, new Intent()).setup().get();
        grid = gallery.findViewById(R.id.grid_view);
        layout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layout() {
        // Idling first lets posted work finish; layout then makes the GridView create its tiles,
        // which getChildAt needs.
        idle();
        TestImages.layout(gallery.getWindow().getDecorView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String wh(int pos) {
        return text(grid.getChildAt(pos), R.id.height_width);
    }

    private static Menu actionMenu(View v) {
        // Only an ActionMenuView holding action_selectall counts, which picks the action mode's
        // menu; the search is depth-first and gives null when nothing matches.
        if (v instanceof ActionMenuView && ((ActionMenuView) v).getMenu().findItem(R.id.action_selectall) != null)
            return ((ActionMenuView) v).getMenu();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Menu m = actionMenu(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    private void action(int id) {
        layout();
        actionMenu(gallery.getWindow().getDecorView()).performIdentifierAction(id, 0);
        idle();
    }

    /** Taps a tile: the intent for Full_Screen_Image, parcelled as the system does. */
    private Intent tap(int pos) {
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        // Clearing the started queue keeps this intent out of later getNextStartedActivity checks.
        shadowOf(gallery).clearNextStartedActivities();
        assertEquals(2, started.requestCode);
        assertEquals(Full_Screen_Image.class.getName(), started.intent.getComponent().getClassName());
        // Writing and reading the intent back makes the LIST extra go through serialization as it
        // would between processes.
        Parcel p = Parcel.obtain();
        started.intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    private static Full_Screen_Image full(Intent intent) {
        Full_Screen_Image full = Robolectric.buildActivity(Full_Screen_Image.class, intent).setup().get();
        idle();
        TestImages.layout(full.getWindow().getDecorView());
        return full;
    }

    private static void fullMenu(Full_Screen_Image full, int id) {
        ((Toolbar) full.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        if (id == R.id.action_delete)
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void gridShowsFolderAndTapOpensFullScreen() throws Exception {
        resized_gallery empty = Robolectric.buildActivity(resized_gallery.class, new Intent()).setup().get();
        assertEquals("Gallery is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        open();
        assertEquals(3, grid.getChildCount());
        // The tile order is not assumed; each label must match a file's size and the three labels
        // must differ.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(TestImages.outputDir(), wh(i) + ".jpg");
            assertEquals(Util_A.getFileSize(f.length()), text(grid.getChildAt(i), R.id.text));
            shown.add(wh(i));
        }
        assertEquals(3, shown.size());

        Intent started = tap(1);
        assertEquals(1, started.getIntExtra("Position", -1));
        assertEquals(wh(1) + ".jpg", started.getStringExtra("Image_name"));
        // LIST carries the whole folder, not just the tapped file.
        assertEquals(3, ((List<?>) started.getSerializableExtra("LIST")).size());
    }

    @Test
    public void actionModeSelectsAllSharesCancelsAndDeletes() throws Exception {
        open();
        // Checking a tile starts the action mode whose menu action() looks up.
        grid.setItemChecked(0, true);
        action(R.id.action_selectall);
        assertEquals(3, grid.getCheckedItemCount());
        action(R.id.action_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        assertEquals("content", streams.get(0).getScheme());

        grid.setItemChecked(1, true);
        action(R.id.action_cancle);
        assertEquals(0, grid.getCheckedItemCount());

        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        // Tiles 0 and 2 are checked, so the middle tile is the only one kept.
        String kept = wh(1);
        action(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        // Exactly the kept file is left, in the folder and in the grid.
        assertArrayEquals(new String[]{kept + ".jpg"}, TestImages.outputDir().list());
        assertEquals(1, grid.getChildCount());
        assertEquals(kept, wh(0));
    }

    @Test
    public void fullScreenSharesDeletesAndGalleryDropsDeleted() throws Exception {
        open();
        String name = wh(1) + ".jpg";
        Full_Screen_Image full = full(tap(1));
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(name, full.getSupportActionBar().getTitle());
        // The subtitle counts from 1: position 1 of 3 shows "2/3".
        assertEquals("2/3", full.getSupportActionBar().getSubtitle());

        fullMenu(full, R.id.action_share);
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(full.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(name));

        fullMenu(full, R.id.action_delete);
        assertFalse(new File(TestImages.outputDir(), name).exists());
        // The pager drops the deleted page at once.
        assertEquals(2, pager.getAdapter().getCount());
        full.onBackPressed();
        // Backing out after one delete gives result code 2 with Flag 2 and Position holding [1],
        // the tapped index whose file was deleted.
        assertEquals(2, shadowOf(full).getResultCode());
        Intent result = shadowOf(full).getResultIntent();
        assertEquals(2, result.getIntExtra("Flag", 0));
        assertEquals(Arrays.asList(1), result.getIntegerArrayListExtra("Position"));
        gallery.onActivityResult(2, 2, result);
        layout();
        assertEquals(2, grid.getChildCount());
        assertNotEquals(name, wh(0) + ".jpg");
        assertNotEquals(name, wh(1) + ".jpg");

        // Deleting both pages of the two-file gallery finishes the full-screen screen with Flag 1,
        // after which the gallery finishes too.
        full = full(tap(0));
        fullMenu(full, R.id.action_delete);
        fullMenu(full, R.id.action_delete);
        assertTrue(full.isFinishing());
        result = shadowOf(full).getResultIntent();
        assertEquals(1, result.getIntExtra("Flag", 0));
        gallery.onActivityResult(2, 2, result);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void adapterRemovesFilesAndHighlightsSelection() throws Exception {
        open();
        My_Gallery_Adapter adapter = (My_Gallery_Adapter) grid.getAdapter();
        // remove also deletes the file, so the folder drops to two files.
        adapter.remove(0);
        assertEquals(2, adapter.getCount());
        assertEquals(2, TestImages.outputDir().list().length);
        // With the files already gone, remove still drops the item.
        for (File f : TestImages.outputDir().listFiles()) f.delete();
        adapter.remove(0);
        assertEquals(1, adapter.getCount());

        adapter.notifyDataSetChanged();
        grid.setItemChecked(0, true);
        layout();
        // A checked tile uses list_selector; after removeSelection its background is a
        // ColorDrawable of colour 0.
        assertEquals(R.drawable.list_selector, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
        adapter.removeSelection();
        layout();
        assertEquals(0, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
    }
}
