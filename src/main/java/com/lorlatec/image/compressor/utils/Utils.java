package com.lorlatec.image.compressor.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class Utils {

    // minSdk is 21, so setStatusBarColor is always available.
    public static void setStatusBarGradiant(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * Both sizes are byte counts as text. A larger new file gives a negative result.
     */
    public static long sizeSaved(String oldBytes, String newBytes) {
        return Long.parseLong(oldBytes) - Long.parseLong(newBytes);
    }

    /**
     * Only the number, e.g. "37": saving_text_string adds the % sign itself.
     */
    public static String sizeSavedPercent(String oldBytes, String newBytes) {
        return String.valueOf(sizeSaved(oldBytes, newBytes) * 100 / Long.parseLong(oldBytes));
    }
}
