package com.lorlatec.image.compressor.helpers;

import android.content.Context;

/**
 * The gallery loads its images through Glide; only this constructor is called.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
