/*
 * Drives Main_Activity's home list under Robolectric and follows each entry to the screen it
 * starts: entry 0 opens the image picker and then Selected_Image_Grid, entry 1 picks a file and
 * opens CropImage, and entry 2 starts a camera capture. The click helper sets the permissions,
 * starts one Main_Activity on the first call of a test, and returns what that click started for
 * result. Later steps hand results back through receiveResult on the same activity. Images come
 * from TestImages under the external storage root, and the main looper is drained after each
 * action so posted work runs before the asserts.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.lorlatec.image.compressor.TestImages;
import com.lorlatec.image.compressor.utils.Util_A;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home entries (select, crop, take picture) driven from Main_Activity, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowsTest {
    /**
     * Granted or denied together by click; also the exact list the crop entry is expected to
     * request.
     */
    private static final String[] PERMS = {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Created by the first click in a test and reused by later ones, so results handed back with
     * receiveResult reach the activity that made the request.
     */
    private Main_Activity main;

    /**
     * Runs whatever is queued on the paused main looper; without it, posted UI work would still be
     * pending when the asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity through setup (create, start, resume), lays out its decor view with
     * TestImages so children and view sizes exist, then drains the looper.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestImages.layout(a.getWindow().getDecorView());
        idle();
        return a;
    }

    /**
     * The root of the activity's own layout, for screens whose controls the tests reach by child
     * index rather than by id.
     */
    private static ViewGroup root(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * entry is the child index in home_list (0 select, 1 crop, 2 take picture, as the tests use
     * them). The result is null when the click started nothing for result.
     */
    private ShadowActivity.IntentForResult click(int entry, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        }
        if (main == null) {
            // storage as on a device: mounted, DCIM under the external storage root
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            main = start(Main_Activity.class, null);
        }
        RecyclerView home = main.findViewById(R.id.home_list);
        home.getChildAt(entry).findViewById(R.id.relative).performClick();
        idle();
        // Pops the next started-for-result intent, so each call sees only what this click started.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    // Picks the given rows in the picker, presses Done, hands the result back; returns the next screen's intent.
    private Intent pick(int... rows) {
        ShadowActivity.IntentForResult started = click(0, true);
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        ImagePickerActivity picker = start(ImagePickerActivity.class, started.intent);
        // In the picker layout, child 1 is the image list and child 2 is the Done control pressed
        // below.
        ListView list = (ListView) root(picker).getChildAt(1);
        for (int row : rows) {
            // Rows are clicked in the order given; the grid test expects the returned paths in
            // that same order.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        root(picker).getChildAt(2).performClick();
        // Feeds the picker's own result code and intent back to main as if the picker had
        // finished, which makes main start the next screen.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Before
    public void resetFileProvider() throws Exception {
        TestImages.resetFileProvider();
    }

    @Test
    public void selectImagesShowsGridOrSingleRow() throws Exception {
        // Three sizes, so each grid cell can be matched to its file by pixel text and size string.
        File[] files = {TestImages.jpeg("Pictures/a.jpg", 400, 300), TestImages.jpeg("Pictures/b.jpg", 200, 100),
                TestImages.jpeg("Pictures/c.jpg", 90, 60)};
        String[] pixels = {"400x300", "200x100", "90x60"};
        Intent intent = pick(0, 1, 2);
        assertEquals(Selected_Image_Grid.class.getName(), intent.getComponent().getClassName());
        assertEquals("Album", intent.getStringExtra("Images"));
        ArrayList<String> paths = intent.getStringArrayListExtra("Gallary_Image");
        assertEquals(3, paths.size());
        Selected_Image_Grid grid = start(Selected_Image_Grid.class, intent);
        RecyclerView list = grid.findViewById(R.id.images_sample1);
        // With several images the grid uses three columns.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(files[i].getPath(), paths.get(i));
            View row = list.getChildAt(i);
            assertEquals(pixels[i], text(row, R.id.img_pixel));
            assertEquals(Util_A.getFileSize(files[i].length()), text(row, R.id.img_size));
            ImageView thumb = row.findViewById(R.id.selectedimage);
            // The thumbnail is set by work that needs real time to finish, so the loop sleeps and
            // idles up to 100 times at 20 ms (about two seconds) before the not-null check.
            for (int t = 0; t < 100 && thumb.getDrawable() == null; t++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(thumb.getDrawable());
        }

        // A second pick of row 1 alone reuses the main started by the first click.
        intent = pick(1);
        assertEquals(Arrays.asList(files[1].getPath()), intent.getStringArrayListExtra("Gallary_Image"));
        // With one image the grid shows a detail row, with the file name and "W x H px | size",
        // instead of the pixel cell.
        View row = ((RecyclerView) start(Selected_Image_Grid.class, intent).findViewById(R.id.images_sample1)).getChildAt(0);
        assertEquals("b.jpg", text(row, R.id.fileName));
        assertEquals("200 x 100 px | " + Util_A.getFileSize(files[1].length()), text(row, R.id.dimesion));
    }

    @Test
    public void cropDeniedForGoodShowsSettingsAlert() {
        // Denied permissions make the crop click request them, and the test answers that request
        // itself.
        click(1, false);
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(req.requestedPermissions));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // All three denied leads to an alert whose positive button opens this app's system details
        // screen.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void cropFromHomeAndFromGrid() throws Exception {
        File src = TestImages.jpeg("DCIM/src.jpg", 400, 300);
        ShadowActivity.IntentForResult pick = click(1, true);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The crop entry picks with request code 1.
        assertEquals(1, pick.requestCode);
        // Handing back a file URI makes main copy the file to temp.jpg at the storage root before
        // the cropper starts; the byte compare proves the copy is exact.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(temp.toPath()));
        ShadowActivity.IntentForResult cropStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), cropStart.intent.getComponent().getClassName());
        // Crops started from home use request code 3 and work on the temp copy, not the source.
        assertEquals(3, cropStart.requestCode);
        assertEquals(temp.getPath(), cropStart.intent.getStringExtra("image-path"));

        CropImage crop = start(CropImage.class, cropStart.intent);
        View view = root(crop).getChildAt(0);
        // Maps image pixels to view coordinates, assuming the 400x300 image is scaled to fit and
        // centred. For example, an 800x700 view gives s = 2, left = 0 and top = 50.
        float s = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float left = (view.getWidth() - 400 * s) / 2;
        float top = (view.getHeight() - 300 * s) / 2;
        // Drags from image point (100,50) to (300,250), which covers 200 by 200 image pixels, so
        // the saved crop should be about 200x200.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 100, 50}, {MotionEvent.ACTION_MOVE, 200, 150},
                {MotionEvent.ACTION_UP, 300, 250}};
        for (int[] d : drag) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, d[0], left + d[1] * s + 1, top + d[2] * s + 1, 0));
        }
        // Child 1 of the crop layout is the save control.
        root(crop).getChildAt(1).performClick();
        File[] out = TestImages.outputDir().listFiles();
        assertEquals(1, out.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out[0].getPath(), o);
        // A 2 px tolerance allows for rounding when view coordinates are mapped back to image
        // pixels.
        assertEquals(200, o.outWidth, 2);
        assertEquals(200, o.outHeight, 2);
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(main).receiveResult(cropStart.intent, Activity.RESULT_OK, result);
        // Main opens resized_gallery once the crop result arrives.
        assertEquals(resized_gallery.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A one-image grid is started directly with the intent shape the picker flow produces, so
        // its crop menu item is visible.
        Intent one = new Intent(main, Selected_Image_Grid.class).putExtra("Images", "Album")
                .putStringArrayListExtra("Gallary_Image", new ArrayList<>(Arrays.asList(src.getPath())));
        Selected_Image_Grid grid = start(Selected_Image_Grid.class, one);
        Toolbar toolbar = grid.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_crop);
        assertTrue(item.isVisible());
        grid.onOptionsItemSelected(item);
        ShadowActivity.IntentForResult gridCrop = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), gridCrop.intent.getComponent().getClassName());
        // The grid crops the original path with request code 101.
        assertEquals(101, gridCrop.requestCode);
        assertEquals(src.getPath(), gridCrop.intent.getStringExtra("image-path"));
        // Handing back the same crop result makes the grid finish itself and open resized_gallery.
        shadowOf(grid).receiveResult(gridCrop.intent, Activity.RESULT_OK, result);
        assertTrue(grid.isFinishing());
        assertEquals(resized_gallery.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takePictureOpensGridWithCapture() throws Exception {
        ShadowActivity.IntentForResult cam = click(2, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // On the default camera path the capture uses request code 100.
        assertEquals(100, cam.requestCode);
        // The output target is a content URI from the app's provider; its path ends with the file
        // name main keeps in mCurrentPhotoPath.
        Uri output = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("learning.enlargeandcorrectimage.imagecompressor.apps.provider", output.getAuthority());
        String path = main.mCurrentPhotoPath;
        assertTrue(output.getPath().endsWith(new File(path).getName()));
        // Writes the capture where the camera would, turning the absolute path into the
        // storage-relative form TestImages.jpeg takes.
        TestImages.jpeg(path.substring(Environment.getExternalStorageDirectory().getPath().length() + 1), 64, 48);
        // The data intent is null, so main has to rely on its remembered path.
        shadowOf(main).receiveResult(cam.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Selected_Image_Grid.class.getName(), next.getComponent().getClassName());
        assertEquals("Camera", next.getStringExtra("Images"));
        assertEquals(path, next.getStringExtra("Capture_Image_Name"));
    }

    @Test
    public void cameraWithoutFolderOrThumbnailsDoesNotCrash() throws Exception {
        // a broken link stands where the camera folder would be made, so it can't be: nothing starts
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs returning true shows DCIM did not exist before this test.
        assertTrue(dcim.mkdirs());
        Files.createSymbolicLink(new File(dcim, "MyCamera").toPath(), new File(dcim, "gone").toPath());
        // A null result means nothing was started, and the click threw nothing.
        assertNull(click(2, true));

        // the other camera path finds the capture as the newest image while no thumbnails exist
        final File photo = TestImages.jpeg("Pictures/new.jpg", 64, 48);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(columns);
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) c.addRow(new Object[]{1, photo.getPath()});
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // Setting the manufacturer to samsung sends the camera click down the other path, which
        // uses request code 0.
        ShadowBuild.setManufacturer("samsung");
        ShadowActivity.IntentForResult cam = click(2, true);
        assertEquals(0, cam.requestCode);
        // On return, main takes the newest image from the provider and passes its path as
        // Capture_Image_Name.
        shadowOf(main).receiveResult(cam.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Camera", next.getStringExtra("Images"));
        assertEquals(photo.getPath(), next.getStringExtra("Capture_Image_Name"));
    }

    @Test
    public void permissionCheckAndStreamCopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // hasPermissions is true with all three granted, false once CAMERA alone is denied, and
        // true for a null context.
        assertTrue(Main_Activity.hasPermissions(RuntimeEnvironment.getApplication(), PERMS));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        assertFalse(Main_Activity.hasPermissions(RuntimeEnvironment.getApplication(), PERMS));
        assertTrue(Main_Activity.hasPermissions(null, PERMS));
        byte[] data = new byte[2500];
        // A fixed seed keeps the 2500 bytes the same on every run, so a byte-for-byte compare of
        // the copy is meaningful.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main_Activity.copyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
