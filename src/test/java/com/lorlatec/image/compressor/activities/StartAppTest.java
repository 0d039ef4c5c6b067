/*
 * Finds the launcher activity the way the system does, by resolving a MAIN/LAUNCHER intent against
 * the manifest, then starts it under Robolectric and checks the home screen. After layout the test
 * expects three home rows with names and icons, the native ad card gone and the aaaa view shown.
 * The laid-out screen is then drawn into a 1080 x 1920 bitmap and saved as a PNG.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lorlatec.image.compressor.MyApp;
import com.lorlatec.image.compressor.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity of the manifest opens after MyApp, shows the toolbar and the
 * three home entries with their icons, and the ad card gives way to the placeholder. Also the
 * README's start command: it writes the screen to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsHomeGrid() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Limiting the intent to the app's package keeps other apps' launcher entries out; null
        // means the manifest declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull(info);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(cls, launch).setup().get();

        assertNotNull(activity.getSupportActionBar());
        View screen = activity.getWindow().getDecorView();
        // RecyclerView creates its rows only during layout, so the decor view is laid out before
        // the children are counted.
        TestImages.layout(screen);
        RecyclerView home = activity.findViewById(R.id.home_list);
        assertEquals(3, home.getChildCount());
        String[] names = {"Select Image", "Crop Image", "Take Picture"};
        for (int i = 0; i < 3; i++) {
            View row = home.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_name)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.item_image)).getDrawable());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aaaa).getVisibility());

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the test's working directory; mkdirs creates
        // target/screens when it is missing.
        File png = new File("target/screens/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png.getAbsolutePath());
    }
}
