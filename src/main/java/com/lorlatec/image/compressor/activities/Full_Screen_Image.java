/*
 * Shows a list of images received from the launching intent in a swipeable pager, keeping the
 * action bar title and "n/count" subtitle in step with the page being scrolled. The static pos is
 * the shared cursor: the pager listener writes it, and the title, delete and share actions all
 * index arrayList with it. Delete asks for confirmation, removes the file and its list entry, then
 * rebuilds the adapter or, when the adapter reports no pages, deletes the app folder and leaves.
 * On back, the launching intent is returned with result code 2, carrying a flag and, after partial
 * deletes, the deleted positions.
 */
package com.lorlatec.image.compressor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lorlatec.image.compressor.adapters.full_screen_view_image;
import com.lorlatec.image.compressor.models.gallery_view_model;
import com.lorlatec.image.compressor.utils.Util_A;
import com.lorlatec.image.compressor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

/**
 * Shows images full screen in a swipeable pager.
 */

public class Full_Screen_Image extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance of this activity; it starts from the
     * "Position" extra.
     */
    static int pos;
    public ViewPager viewPager;
    public full_screen_view_image adapter;
    Toolbar toolbar;
    ArrayList<gallery_view_model> arrayList;
    /**
     * Index of each deleted item at the moment of its deletion, relative to the list as it was
     * then; deleting index 2 twice in a row records [2, 2].
     */
    ArrayList<Integer> posarray;
    /**
     * 0 means nothing was deleted, 1 means the adapter emptied after a delete, 2 means a delete
     * left pages remaining; onBackPressed reads it.
     */
    int flag1 = 0;
    String image_name;
    File directory;

    @SuppressWarnings("StringConcatenationMissingWhitespace")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fullscreen_image_activity);

        try {
            Utils.setStatusBarGradiant(Full_Screen_Image.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.pager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent i = getIntent();
        // The launcher must supply extras with "Position" and "LIST"; without any extras
        // getExtras() returns null and this line throws.
        pos = i.getExtras().getInt("Position");
        image_name = i.getStringExtra("Image_name");
        arrayList = (ArrayList<gallery_view_model>) i.getSerializableExtra("LIST");
        posarray = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only used to delete the app folder once no images remain.
        directory = new File(Environment.getExternalStorageDirectory() + "/" + Util_A.app_name);
        adapter = new full_screen_view_image(this, arrayList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost visible page, so pos follows the swipe
                // and settles on the final page when scrolling stops.
                pos = position;
                setActionBarTitle(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * The parameter shadows the static field. With pos 0 and five pages the subtitle reads "1/5".
     */
    public void setActionBarTitle(int pos) {
        if (viewPager != null) {
            int count = viewPager.getAdapter().getCount();
            getSupportActionBar().setSubtitle(String.format("%d/%d", pos + 1, count));
            getSupportActionBar().setTitle(arrayList.get(pos).getFileName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);

        menu.findItem(R.id.a_More).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        try {
            if (item.getItemId() == R.id.action_delete) {

                new AlertDialog.Builder(Full_Screen_Image.this)
                        .setTitle("Delete Image")
                        .setMessage("Are you sure you want to delete this Image?")
                        .setPositiveButton(getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    final File delete_file = new File(arrayList.get(pos).getFilePath());
                                    // The list and pager change only when the file was actually
                                    // removed; a failed delete leaves everything as it was.
                                    if (delete_file.delete()) {
                                        posarray.add(pos);
                                        // pos is a primitive int, so this removes by index, not by
                                        // object.
                                        arrayList.remove(pos);

                                        if (adapter.getCount() == 0) {
                                            directory.delete();
                                            flag1 = 1;
                                            onBackPressed();
                                        } else {
                                            // A fresh adapter makes the pager drop the removed
                                            // page; setCurrentItem(pos) then shows the item that
                                            // moved into the freed slot, and the pager clamps it
                                            // to the last page when the final item was removed.
                                            adapter = new full_screen_view_image(Full_Screen_Image.this, arrayList);
                                            viewPager.setAdapter(adapter);
                                            viewPager.setCurrentItem(pos);
                                            adapter.notifyDataSetChanged();
                                            flag1 = 2;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNeutralButton(getResources().getText(R.string.action_cancle), null).show();
                // The menu click is consumed now; deletion happens later, in the dialog callback.
                return true;
            } else if (item.getItemId() == R.id.action_share) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Lets the receiving app read the content URI built below.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/*");
                    final File shared_file = new File(arrayList.get(pos).getFilePath());
                    // From API 24 on, a FileProvider content URI with authority packageName +
                    // ".provider" is shared; older versions get a plain file URI.
                    if (Build.VERSION.SDK_INT > 23) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Full_Screen_Image.this, getPackageName() + ".provider", shared_file));
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared_file));
                    }
                    startActivity(Intent.createChooser(share, "Share Image Using"));
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Other items, such as home, fall through to the default handling.
            return super.onOptionsItemSelected(item);

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through onBackPressed so it returns the same result as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The launching intent is reused as result data, so its original extras go back too; with
        // flag 2 the "Position" int is replaced by the list of deleted positions.
        Intent i = getIntent();
        if (flag1 == 2) {
            i.putIntegerArrayListExtra("Position", posarray);
            i.putExtra("Flag", 2);
        } else if (flag1 == 1) {
            i.putExtra("Flag", 1);
        }
        setResult(2, i);
        finish();
        super.onBackPressed();
    }

    private boolean IsSupportedFile(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole path is taken as the extension; "a.JPG"
        // yields "JPG", which matches "jpg" after lowercasing.
        String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

        return Arrays.asList(new String[]{"jpg", "jpeg", "png"}).contains(ext.toLowerCase(Locale.getDefault()));
    }
}
