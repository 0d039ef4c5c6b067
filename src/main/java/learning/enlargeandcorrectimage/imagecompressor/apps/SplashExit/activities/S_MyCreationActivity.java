/*
 * Lists the regular files of the output folder on external storage, newest first, in a two-column
 * RecyclerView and handles the adapter's taps by list index: open passes the path to
 * S_ShareActivity through the static CropImage.path, delete removes the file and its entry, share
 * goes through S_ShareActivity.shareImage and wallpaper decodes the file into the system
 * wallpaper. imageList, handed to the adapter, is the list every index points into.
 */
package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatec.image.compressor.utils.Util_A;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import eu.janmuller.android.simplecropimage.CropImage;
import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter.S_MycreationAdapter;

/**
 * A two-column grid of the files in the output folder, newest first, each of which can be
 * opened, deleted, shared or set as wallpaper.
 */
public class S_MyCreationActivity extends AppCompatActivity implements S_MycreationAdapter.ObjOnRvClick {
    ArrayList<String> imageList = new ArrayList<>();
    S_MycreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_my_creation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // listFiles gives null for a missing folder, which leaves the grid empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + Util_A.app_name).listFiles();
        if (files != null) {
            // Sorted by descending lastModified, e.g. times 100, 300, 200 give 300, 200, 100;
            // folders are sorted too but skipped below.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.rv_my_creation);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new S_MycreationAdapter(this, R.layout.s_my_creation_item, this, imageList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to the one that started it.
        finish();
        return true;
    }

    @Override
    public void OnImageClick(int i) {
        // S_ShareActivity reads this static once in its onCreate, so it must be set before the
        // activity starts.
        CropImage.path = imageList.get(i);
        startActivity(new Intent(this, S_ShareActivity.class));
    }

    @Override
    public void OnDeleteImageClick(int i) {
        // File first, then the list entry at the same index, so index i still names this file when
        // it is deleted.
        new File(imageList.get(i)).delete();
        imageList.remove(i);
        // Rebinds every tile, so the positions the adapter reports stay current.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnShareImageClick(int i) {
        S_ShareActivity.shareImage(this, new File(imageList.get(i)));
    }

    @Override
    public void OnSetAsWallpaperClick(int i) {
        try {
            // Only an IOException from setBitmap leads to the failure toast.
            WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(imageList.get(i)));
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not set wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
