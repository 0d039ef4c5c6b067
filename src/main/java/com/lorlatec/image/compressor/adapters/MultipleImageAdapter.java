/*
 * Shows a list of image file paths in a RecyclerView, one row per path. Each row has a
 * Glide-loaded preview, the file's size and its width by height in pixels. Size and dimensions are
 * read from the file again on every bind.
 */
package com.lorlatec.image.compressor.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlatec.image.compressor.utils.Util_A;

import java.io.File;
import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class MultipleImageAdapter extends RecyclerView.Adapter<ImageSampleViewHolder> {
    private ArrayList<String> mSelectedImages;
    private Context context;
    ArrayList<Integer> items;
    String targetPath;

    public MultipleImageAdapter(Context context, ArrayList<String> mSImg) {
        this.context=context;
        this.mSelectedImages=mSImg;

    }

    @Override
    public ImageSampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.multiple_grid_items,null);
        return  new  ImageSampleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageSampleViewHolder holder, int position) {
        // The path names the file behind this row's preview, size and dimensions; a missing file
        // reports length 0.
        String path=mSelectedImages.get(position);
        loadImage(path, holder.ivProfilePic);

        BitmapFactory.Options bops = new BitmapFactory.Options();
        // Bounds-only decoding reads width and height from the image header without allocating
        // pixel memory.
        bops.inJustDecodeBounds = true;
        //get size in kb mb gb
        holder.img_size.setText(Util_A.getFileSize(new File(String.valueOf(path)).length()));
        //get file width and height
        BitmapFactory.decodeFile(path, bops);
        // If the file cannot be decoded, the dimensions come back as -1 and the row shows -1x-1.
        int width = bops.outWidth, height =bops.outHeight;
        String type =  bops.outMimeType;
        holder.img_pixel.setText(width + "x" + height);
    }

    @Override
    public int getItemCount() {
        return mSelectedImages.size();
    }

    private void loadImage(String imgPath, ImageView ivPreview) {
        // Glide loads and scales the image off the main thread, and it cancels an earlier load
        // into the same ImageView when the row is reused.
        Glide.with(context)
                .load(imgPath)
                .into(ivPreview);
    }

}
