/*
 * Shows the files of the Image Resizer folder on external storage in a grid backed by
 * My_Gallery_Adapter. Tapping an image opens it in Full_Screen_Image, and a long-press selection
 * can be deleted or shared. The activity and the adapter hold the same two list objects: list_file
 * holds the grid entries and multiselect_list holds the selected grid positions, so a removal or
 * selection change made on either side is seen by both. Selection is tracked through the
 * GridView's modal multi-choice callbacks. Results coming back from Full_Screen_Image either
 * remove entries or delete the folder and close the gallery.
 */
package com.lorlatec.image.compressor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.lorlatec.image.compressor.adapters.My_Gallery_Adapter;
import com.lorlatec.image.compressor.models.gallery_view_model;
import com.lorlatec.image.compressor.utils.Utils;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class resized_gallery extends AppCompatActivity {
   /**
    * These are static, so they belong to the class rather than to this instance; File_name is
    * taken from the starting intent and passed on to Full_Screen_Image with each tap.
    */
   static String File_name, targetPath;
    File[] files;
    File targetDirector;
    int len, pos;
    TextView textviewTitle1, textviewTitle2;
    ArrayList<Long> fileSizes;
    long[] sizes;
    /**
     * Holds the grid positions of the selected items; the same list object is handed to the
     * adapter, which reads it to highlight cells and clears it in removeSelection.
     */
    ArrayList<Integer> multiselect_list = new ArrayList<>();
    public static ArrayList<Integer> select = new ArrayList<>();
    My_Gallery_Adapter adapter;
    GridView gridview;
    ArrayList<gallery_view_model> list_file;
    ArrayList<String> sizesArray;
    Toolbar toolbar;
    AdView admob_banner_view;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gallery_activity);
        try {
            // A failure while styling the status bar is only logged, so the gallery still opens.
            Utils.setStatusBarGradiant(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        toolbar=findViewById(R.id.toolbar);
        textviewTitle1=findViewById(R.id.textviewTitle1);
        textviewTitle2=findViewById(R.id.textviewTitle2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_file = new ArrayList<>();
        File_name = getIntent().getStringExtra("File_name");
        gridview = findViewById(R.id.grid_view);
        targetPath = targetDir + "/Image Resizer";
        Log.e("pppppppaaaa", "onCreate: " + targetPath);
        targetDirector = new File(targetPath);
        // listFiles gives null when the folder does not exist or cannot be read; len then stays 0,
        // so the loop below adds nothing and the activity backs out.
        files = targetDirector.listFiles();
        if (files == null) {
            Toast.makeText(this, "Gallery is Empty", Toast.LENGTH_LONG).show();
            onBackPressed();
        } else {
            len = files.length;
        }
        textviewTitle1.setText("Gallery Image");
        textviewTitle2.setText(targetPath);

        // Subdirectories are skipped, so grid positions need not match indexes in files.
        for (int i=0; i < len; i++)
            if (!files[i].isDirectory()) {
                   // Each file is inserted at the front, but the sort below decides the final
                   // order.
                   list_file.add(0 ,new gallery_view_model(files[i].getName(), files[i].getAbsolutePath(), files[i].lastModified()));
            }
        Collections.sort(list_file, new Comparator<gallery_view_model>() {
            public int compare(gallery_view_model first, gallery_view_model second) {
                // Timestamps are compared as decimal strings; for values with the same number of
                // digits this matches numeric order, so 1500 sorts before 2000 and the oldest file
                // comes first.
                return String.valueOf(first.getLastModify()).compareTo(String.valueOf(second.getLastModify()));
            }
        });
        adapter = new My_Gallery_Adapter( this, list_file, multiselect_list);
        gridview.setAdapter(adapter);
        // Modal multi-choice mode starts an action mode on long-press and reports each check
        // change to the listener set below.
        gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(resized_gallery.this, Full_Screen_Image.class);
                intent.putExtra("Image_name", resized_gallery.this.list_file.get(position).getFileName());
                intent.putExtra("File_name", resized_gallery.File_name);
                // The position indexes list_file, which is also sent whole as LIST, so
                // Full_Screen_Image receives the entries in the same order.
                intent.putExtra("Position", position);
                intent.putExtra("LIST", list_file);
                // Request code 2 is the one matched in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
        gridview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
                switch (item.getItemId()) {
                    default:
                        return false;
                    case R.id.action_delete:
                        new AlertDialog.Builder(resized_gallery.this).setTitle("Delete Image").setMessage("Are you sure you want to delete this Image?").setPositiveButton(resized_gallery.this.getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // remove from the highest position down so earlier removals don't shift later ones
                                    Collections.sort(multiselect_list, Collections.reverseOrder());
                                    Log.d("multiselect", multiselect_list+"");
                                    for (int i = 0;i < multiselect_list.size(); i++) {
                                        // adapter.remove deletes the file on disk and drops its
                                        // entry from the shared list_file.
                                        adapter.remove(multiselect_list.get(i));
                                    }
                                    // Once nothing is left, the folder is deleted and the activity
                                    // closes.
                                    if (adapter.getCount() == 0) {
                                        targetDirector.delete();
                                        onBackPressed();
                                    }
                                    // Finishing the action mode runs onDestroyActionMode, whose
                                    // removeSelection clears the selection and redraws the grid
                                    // after the removals.
                                    actionMode.finish();
                                    Toast.makeText(resized_gallery.this, "Images Deleted", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNeutralButton(resized_gallery.this.getResources().getText(R.string.action_cancle), null).show();
                        return true;
                    case R.id.action_cancle:
                        actionMode.finish();
                        return true;
                    case R.id.action_selectall:
                        SelectAll();
                        actionMode.setTitle(gridview.getCheckedItemCount() + " Selected");
                        return true;
                    case R.id.action_share:
                        ArrayList<Uri> arrayList = new ArrayList<>();
                        // Sorting here only reverses the order in which images reach the share
                        // target; nothing is removed.
                        Collections.sort(multiselect_list, Collections.reverseOrder());
                        for (int i=0;i<multiselect_list.size();i++){
                            File file = new File(list_file.get(multiselect_list.get(i)).getFilePath());
                            if(Build.VERSION.SDK_INT>23) {
                                arrayList.add(FileProvider.getUriForFile(resized_gallery.this, getPackageName() + ".provider", file));
                            }else {
                                arrayList.add(Uri.parse("file://" + list_file.get(multiselect_list.get(i)).getFilePath()));
                            }
                        }
                        
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,arrayList);
                            startActivity(Intent.createChooser(intent, "Share Images...."));
                            // The action mode ends only if the chooser starts; on an exception the
                            // selection stays in place.
                            actionMode.finish();
                            return true;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        return true;
                }
            }

            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.action_menu, menu);
                return true;
            }

            public void onDestroyActionMode(ActionMode actionMode) {
                // Clears the adapter's selection state and multiselect_list, then redraws.
                adapter.removeSelection();
            }

            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu needed no update.
                return false;
            }

            public void onItemCheckedStateChanged(ActionMode actionMode, int position,
                                                  long id, boolean checked) {
                // Toggles the position: it is added when absent and removed when present. The cast
                // to Integer makes remove delete the value rather than the element at that index,
                // so removing position 5 from [2, 5] leaves [2] instead of throwing.
                if (!multiselect_list.contains(position))
                    multiselect_list.add(position);
                else
                    multiselect_list.remove((Integer)position);
                adapter.notifyDataSetChanged();
                actionMode.setTitle(gridview.getCheckedItemCount() + " Selected");
            }
        });
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Bundle bundle = data.getExtras();
            // Flag 2 carries a list of grid positions to remove; flag 1 deletes the folder and
            // closes the activity; any other value, including the default 0, changes nothing.
            int flag = bundle.getInt("Flag", 0);
            if (flag == 2) {
                ArrayList<Integer> arrayList = data.getIntegerArrayListExtra("Position");
                // Positions are removed in the order received, and each removal shifts later
                // entries down one place, so the list has to be ordered with that in mind.
                for (int j = 0; j < arrayList.size(); j++) {
                    adapter.remove(arrayList.get(j));
                    adapter.notifyDataSetChanged();
                }
                if (adapter.getCount() == 0)
                    onBackPressed();
            } else if (flag == 1) {
                // File.delete removes a directory only when it is empty.
                targetDirector.delete();
                onBackPressed();
            }
        }
    }
    public void SelectAll() {
        // The list is rebuilt from scratch so that it ends up holding exactly 0 to count-1.
        multiselect_list.clear();
        int i = 0;
        while (i < adapter.getCount()) {
            // For an item that was unchecked, setItemChecked runs onItemCheckedStateChanged, which
            // already adds i; the contains check keeps each position listed once.
            gridview.setItemChecked(i, true);
            if (!multiselect_list.contains(i))
                multiselect_list.add(i);
            i++;
        }
        refreshAdapter();
    }
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    public void refreshAdapter() {
        // Reassigns the lists the adapter already holds and redraws, so the highlights match
        // multiselect_list.
        adapter.multi_select = multiselect_list;
        adapter.list =  list_file;
        adapter.notifyDataSetChanged();
    }
}
