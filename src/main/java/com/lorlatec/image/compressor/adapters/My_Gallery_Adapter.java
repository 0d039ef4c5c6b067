/*
 * Backs the gallery GridView with the caller's list of gallery_view_model entries. Each cell is
 * drawn with its file size, pixel dimensions and a Glide preview, and cells whose position appears
 * in the shared multi_select list are highlighted. remove deletes the file on disk and the list
 * entry together, so a caller removing several positions works from highest to lowest and
 * refreshes afterwards. A second selection record, mSelectedItemsIds, is filled while cells are
 * drawn and reset by removeSelection.
 */
package com.lorlatec.image.compressor.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lorlatec.image.compressor.helpers.ImageLoader;
import com.lorlatec.image.compressor.models.gallery_view_model;
import com.lorlatec.image.compressor.utils.Util_A;

import java.io.File;
import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class My_Gallery_Adapter extends BaseAdapter {
    private Activity activity;
    public ArrayList<gallery_view_model> list;
    public CardView card;
    /**
     * Because the field is static, each new adapter overwrites the one inflater that all instances
     * read.
     */
    public static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    public TextView text, height_width;
    public ImageView image;
    public File imageFile;
    /**
     * This is the caller's list object, not a copy, so changes made here appear in the activity
     * and the reverse.
     */
    public ArrayList<Integer> multi_select;
    public SparseBooleanArray mSelectedItemsIds;
    public String targetPath;
    public My_Gallery_Adapter(Activity activity, ArrayList<gallery_view_model> list, ArrayList<Integer> multi_select) {
        this.activity = activity;
        this.list = list;
        this.multi_select = multi_select;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }
    public int getCount() {
        return this.list.size();
    }
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so callers read the entry from list.
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.my_gallery_adapter, null);
        // These fields are overwritten on every call, so they refer to whichever cell was drawn
        // last.
        this.text = convertView.findViewById(R.id.text);
        this.image = convertView.findViewById(R.id.image);
        this.card = convertView.findViewById(R.id.card_view);
        height_width=convertView.findViewById(R.id.height_width);

        String path=list.get(position).getFilePath();
        this.text.setText(Util_A.getFileSize(new File(String.valueOf(path)).length()));

       BitmapFactory.Options bops = new BitmapFactory.Options();
        bops.inJustDecodeBounds = true;
        //get file width and height
        BitmapFactory.decodeFile(path, bops);
        int height = bops.outHeight, width =bops.outWidth;
          height_width.setText(width + "x" + height);
        Glide.with(activity)
                .load(path)
                .into(image);
        // A cell is highlighted when its position is in multi_select; toggleSelection then records
        // that position in mSelectedItemsIds.
        if (getCheck(position)) {
            card.setBackgroundResource(R.drawable.list_selector);
            toggleSelection(position);
        }else {
            card.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
    /**
     * Deletes the file first, then removes the entry at that index. Later entries shift down one
     * place, so removing 3 from five items moves old 4 to 3. No redraw is triggered here.
     */
    public void remove(int position) {
        this.targetPath = this.list.get(position).getFilePath();
        this.imageFile = new File(this.targetPath);
        try {
            if (this.imageFile.exists())
                this.imageFile.delete();
       } catch (Exception exception) {
           exception.printStackTrace();
       }
        this.list.remove(position);
    }
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }
    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }
    public void removeSelection() {
        this.mSelectedItemsIds = new SparseBooleanArray();
        // Clearing multi_select also empties the activity's selection list, since both hold the
        // same object.
        multi_select.clear();
        notifyDataSetChanged();
    }
    /**
     * Only a true value is stored; false leaves the array unchanged and skips the redraw.
     */
    public void selectView(int position, boolean selected) {
        if (selected) {
            this.mSelectedItemsIds.put(position, selected);
            notifyDataSetChanged();
        }
    }

    /**
     * A linear scan of multi_select, so drawing each cell costs one pass over the selection.
     */
    public boolean getCheck(int position) {
        boolean result= false;
        for (int i : multi_select) {
            if (i == position) {
                result = true;
                break;
            }
        }
        return result;
    }


    public void toggleSelection(int position) {
        // SparseBooleanArray.get gives false for an absent key, so the first toggle of a position
        // stores true and calls notifyDataSetChanged. Later toggles pass false and change nothing,
        // so each position triggers at most one extra redraw until removeSelection resets the
        // array.
        selectView(position, !this.mSelectedItemsIds.get(position));
    }

}
