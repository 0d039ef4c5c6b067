package com.lorlatec.image.compressor.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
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

/**
 * Grid adapter for resized_gallery. list and multi_select are the activity's own lists, not
 * copies, so removals here change them too.
 */
public class My_Gallery_Adapter extends BaseAdapter {
    private Activity activity;
    public ArrayList<gallery_view_model> list;
    public CardView card;
    public static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    public TextView text, height_width;
    public ImageView image;
    public File imageFile;
    public ArrayList<Integer> multi_select;
    public SparseBooleanArray mSelectedItemsIds;
    public String targetPath;
    public My_Gallery_Adapter(Activity paramActivity, ArrayList<gallery_view_model> paramArrayList, ArrayList<Integer> multi_select) {
        this.list =  new ArrayList();
        this.multi_select = new ArrayList();
        this.activity = paramActivity;
        this.list = paramArrayList;
        this.multi_select = multi_select;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.inflater = (LayoutInflater)this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }
    public int getCount() {
        return this.list.size();
    }
    /**
     * getItem and getItemId both return the position, so an item's id shifts whenever an earlier
     * item is removed.
     */
    public Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }
    public long getItemId(int paramInt) {
        return paramInt;
    }
    public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.my_gallery_adapter, null);
        // Views are looked up on every call with no holder. The text, image and card fields point
        // to the last row bound.
        this.text = (TextView)convertView.findViewById(R.id.text);
        this.image = (ImageView)convertView.findViewById(R.id.image);
        this.card = (CardView) convertView.findViewById(R.id.card_view);
        height_width=convertView.findViewById(R.id.height_width);

        String path=list.get(paramInt).getFilePath();
        this.text.setText(Util_A.getFileSize(new File(String.valueOf(path)).length()));

       BitmapFactory.Options bops = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without loading pixels, shown as width x
        // height, for example "1080x1920".
        bops.inJustDecodeBounds = true;
        //get file width and height
        BitmapFactory.decodeFile(path, bops);
        int height = bops.outHeight, width =bops.outWidth;
          height_width.setText(width + "x" + height);
        Glide.with(activity)
                .load(path)
                .into(image);
        // Selected rows get the selector background. toggleSelection records the position in
        // mSelectedItemsIds and redraws only the first time.
        if (getCheck(paramInt)) {
            card.setBackgroundResource(R.drawable.list_selector);
            toggleSelection(paramInt);
        }else {
            // 0 is fully transparent.
            card.setBackgroundColor(0);
        }
        return convertView;
    }
    /**
     * The file is deleted before the entry is dropped, and a failed or missing delete still
     * removes the entry. When removing several, pass positions high to low.
     */
    public void remove(int paramInt) {
        this.targetPath = this.list.get(paramInt).getFilePath();
        this.imageFile = new File(this.targetPath);
        try {
            if (this.imageFile.exists())
                this.imageFile.delete();
       } catch (Exception exception) {
           exception.printStackTrace();
       }
        this.list.remove(paramInt);
    }
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }
    public int getSelectedCount() {
        // Counts positions set in mSelectedItemsIds, which only grows until removeSelection.
        return this.mSelectedItemsIds.size();
    }
    public void removeSelection() {
        this.mSelectedItemsIds = new SparseBooleanArray();
        // multi_select is the activity's list, so this clears it there too.
        multi_select.clear();
        notifyDataSetChanged();
    }
    /**
     * This only adds: a false value is ignored, so a position is never unselected here.
     */
    public void selectView(int paramInt, boolean paramBoolean) {
        if (paramBoolean) {
            this.mSelectedItemsIds.put(paramInt, paramBoolean);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of multi_select, run once per bound row.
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


    public void toggleSelection(int paramInt) {
        selectView(paramInt, !this.mSelectedItemsIds.get(paramInt));
    }

}
