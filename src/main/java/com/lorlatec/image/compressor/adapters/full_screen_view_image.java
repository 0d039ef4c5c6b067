/*
 * Pages through gallery items in a ViewPager, loading each item's file path into a zoomable image
 * view with Glide. instantiateItem inflates a page, adds it to the pager and returns the view
 * itself as the page key. isViewFromObject and destroyItem rely on that key by casting it to
 * CardView, so the layout root has to be a CardView or those casts throw.
 */
package com.lorlatec.image.compressor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lorlatec.image.compressor.helpers.TouchImageView;
import com.lorlatec.image.compressor.models.gallery_view_model;

import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class full_screen_view_image extends PagerAdapter {
    
    /**
     * Overwritten by every page created, so it refers only to the most recently instantiated page.
     */
    TouchImageView imgDisplay;
    private Activity _activity;
    private LayoutInflater inflater;
    private ArrayList<gallery_view_model> list;

    // constructor
    public full_screen_view_image(Activity activity,
                                  ArrayList<gallery_view_model> imagePaths) {
        this._activity = activity;
        this.list = imagePaths;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (CardView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fetched again for each page; it comes from the activity, so the inflated views use its
        // theme.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.my_fullscreen_image_adapter, container,
                false);

        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);


        try {

            // The catch covers only errors raised while starting the request; Glide reports load
            // failures later and asynchronously.
            Glide.with(_activity).load(list.get(position).getFilePath()).into(imgDisplay);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);

    }
}
