/*
 * Holds the size label, preview image and pixel-dimension label of one multiple_grid_items row, so
 * MultipleImageAdapter can fill them without repeating view lookups.
 */
package com.lorlatec.image.compressor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

class ImageSampleViewHolder extends RecyclerView.ViewHolder {

    TextView img_size,img_pixel;
    ImageView ivProfilePic;

    public ImageSampleViewHolder(View view) {
        super(view);
        img_size = view.findViewById(R.id.img_size);
        ivProfilePic = view.findViewById(R.id.selectedimage);
        img_pixel = view.findViewById(R.id.img_pixel);
    }
}
