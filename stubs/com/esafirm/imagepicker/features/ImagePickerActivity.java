// Stand-in for the ImagePicker library (esafirm): lists the images under a directory to pick from.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private static final int SELECTED_COLOR = 0xFF90CAF9;

    private final ArrayList<String> paths = new ArrayList<String>();
    // The chosen paths in tap order.
    private final ArrayList<String> chosen = new ArrayList<String>();
    private boolean single;
    private int thumbSize;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(ImagePicker.EXTRA_SINGLE, false);
        String title = intent.getStringExtra(ImagePicker.EXTRA_TITLE);
        setTitle(title);
        List<String> excluded = intent.getStringArrayListExtra(ImagePicker.EXTRA_EXCLUDE);
        if (excluded == null) {
            excluded = new ArrayList<String>();
        }
        scan(new File(intent.getStringExtra(ImagePicker.EXTRA_DIRECTORY)), excluded);
        thumbSize = (int) (64 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextSize(20);
        header.setPadding(24, 24, 24, 24);
        root.addView(header);

        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = paths.get(position);
                LinearLayout row = new LinearLayout(ImagePickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(16, 8, 16, 8);
                row.setBackgroundColor(chosen.contains(path) ? SELECTED_COLOR : Color.TRANSPARENT);
                ImageView thumb = new ImageView(ImagePickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setImageBitmap(thumbnail(path));
                row.addView(thumb, new LinearLayout.LayoutParams(thumbSize, thumbSize));
                TextView name = new TextView(ImagePickerActivity.this);
                name.setText(new File(path).getName());
                name.setTextColor(Color.BLACK);
                name.setPadding(24, 0, 0, 0);
                row.addView(name);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (single) {
                    chosen.add(path);
                    finishWithChosen();
                } else {
                    if (!chosen.remove(path)) {
                        chosen.add(path);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (!single) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithChosen();
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    /**
     * Walks the directory tree on disk in name order for .jpg, .jpeg and .png files, unlike the
     * library, which reads images from the device's media store.
     */
    private void scan(File dir, List<String> excluded) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file, excluded);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && !excluded.contains(file.getPath())) {
                paths.add(file.getPath());
            }
        }
    }

    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void finishWithChosen() {
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            // Returns plain path strings under EXTRA_PATHS, which this stub's getImages reads
            // back, unlike the library, which returns parcelable Image objects.
            data.putStringArrayListExtra(ImagePicker.EXTRA_PATHS, chosen);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
