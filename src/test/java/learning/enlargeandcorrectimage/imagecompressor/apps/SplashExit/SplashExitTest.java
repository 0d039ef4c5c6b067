/*
 * Runs S_MyCreationActivity on two JPEG files and works each tile action, then binds one app entry
 * into each of the three app-list adapters. The creation test needs the Wallpaper shadow, which
 * replaces WallpaperManager's lookup and bitmap setter so the set bitmap can be read back. The
 * app-list test taps each row twice. The first tap has activity checks off so the market intent is
 * recorded, and the second has them on so the launch fails and the adapter's toast shows.
 */
package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatec.image.compressor.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import eu.janmuller.android.simplecropimage.CropImage;
import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_MyCreationActivity;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_ShareActivity;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter.S_ExitApplistAdapter;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter.S_FirstApplistAdapter;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter.S_SecondApplistAdapter;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.modal.S_AppList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** S_MyCreationActivity's tiles (open, share, wallpaper, delete) and the three app-list adapters. */
@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    /** Robolectric's wallpaper shadow fails on SDK 35 (it names an SDK 36 class). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Holds the last bitmap given to setBitmap; because it is static, a value set in one test
         * stays for later ones.
         */
        static Bitmap set;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Returns a WallpaperManager made by Robolectric in place of the real lookup.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    @Before
    public void resetFileProvider() throws Exception {
        TestImages.resetFileProvider();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void myCreationOpensSharesSetsWallpaperAndDeletes() throws Exception {
        File old = TestImages.jpeg("Image Resizer/old.jpg", 40, 30);
        File recent = TestImages.jpeg("Image Resizer/new.jpg", 30, 20);
        // Backdating old.jpg by a minute makes new.jpg the more recent file, and the list shows it
        // first.
        old.setLastModified(recent.lastModified() - 60000);
        S_MyCreationActivity activity = Robolectric.buildActivity(S_MyCreationActivity.class, new Intent()).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_my_creation);
        TestImages.layout(activity.getWindow().getDecorView());
        assertEquals(2, rv.getChildCount());
        assertEquals("new.jpg", text(rv.getChildAt(0), R.id.txtTitle));

        // Cleared first, so the assertion proves that the tap set CropImage.path to the tapped
        // file.
        CropImage.path = null;
        rv.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        assertEquals(recent.getAbsolutePath(), CropImage.path);
        assertEquals(S_ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        rv.getChildAt(1).findViewById(R.id.ic_share).performClick();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, and its stream Uri must
        // point at old.jpg from row 1.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/old.jpg"));

        rv.getChildAt(1).findViewById(R.id.ic_set_as).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // A width of 40 matches old.jpg, the row-1 file, so the wallpaper was made from that
        // image.
        assertEquals(40, Wallpaper.set.getWidth());

        // Deleting row 0 removes new.jpg from disk, and after a new layout only old.jpg is listed.
        rv.getChildAt(0).findViewById(R.id.ic_delete).performClick();
        TestImages.layout(activity.getWindow().getDecorView());
        assertFalse(recent.exists());
        assertEquals(1, rv.getChildCount());
        assertEquals("old.jpg", text(rv.getChildAt(0), R.id.txtTitle));
    }

    @Test
    public void appListRowsOpenTheirUrlOrToast() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String url = "market://details?id=a.b";
        ArrayList<S_AppList> apps = new ArrayList<>();
        apps.add(new S_AppList("Maps", "", url));
        RecyclerView.Adapter<?>[] adapters = {new S_FirstApplistAdapter(activity, apps),
                new S_SecondApplistAdapter(activity, apps), new S_ExitApplistAdapter(activity, apps)};
        int[] taps = {R.id.cv_main, R.id.cvApp, R.id.cvApp};
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = new RecyclerView(activity);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            rv.setAdapter(adapters[i]);
            // Each pass replaces the content view with a fresh RecyclerView for the next adapter,
            // then lays it out so that row 0 exists.
            activity.setContentView(rv);
            TestImages.layout(activity.getWindow().getDecorView());
            View row = rv.getChildAt(0);
            assertEquals("Maps", text(row, R.id.txtName));
            // With checks off, Robolectric records the start even though nothing handles the
            // market URL.
            shadowOf(app).checkActivities(false);
            row.findViewById(taps[i]).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            // The action and the data are joined so that one assertion checks both.
            assertEquals(Intent.ACTION_VIEW + url, view.getAction() + view.getDataString());
            ShadowToast.reset();
            // With checks on, starting an intent that nothing resolves throws
            // ActivityNotFoundException, and the expected toast shows the adapter handles it.
            shadowOf(app).checkActivities(true);
            row.findViewById(taps[i]).performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        }
    }
}
