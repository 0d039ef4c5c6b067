/*
 * Dialog helpers for user errors: showAlert builds and shows a new titled dialog with a single OK
 * button on each call, and showPercentageRangeAlert fills its title and message from the app's
 * string resources.
 */
package com.lorlatec.image.compressor.utils;

import android.app.AlertDialog;
import android.content.Context;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class compress1 {

    // Shows a plain alert with an OK button that only closes it.
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showPercentageRangeAlert(Context context) {
        showAlert(context, context.getString(R.string.alert_widthOrHeightCannotBeZero_title), context.getString(R.string.alert_percentageMustBeBetween1And100));
    }
}
