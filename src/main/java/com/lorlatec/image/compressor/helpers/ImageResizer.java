package com.lorlatec.image.compressor.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageResizer {

    // The file written by the last call.
    public static File newFile;

    /**
     * Writes the image at the uri's path, scaled to exactly width x height and rotated by rotation
     * degrees, as a new file in outputFolder. Quality is kept within 0..100.
     */
    public static File createResizedImage(Activity activity, Context context, Uri image, int width, int height, Bitmap.CompressFormat format, int quality, int rotation, String outputFolder) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(image.getPath());
        if (source == null) {
            throw new IOException("Cannot decode " + image.getPath());
        }
        Bitmap resized = Bitmap.createScaledBitmap(source, width, height, true);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            resized = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
        }

        File folder = new File(outputFolder);
        folder.mkdirs();
        File file = createUniqueFile(folder, "." + format.name().toLowerCase(Locale.US));
        FileOutputStream out = new FileOutputStream(file);
        try {
            resized.compress(format, Math.max(0, Math.min(100, quality)), out);
        } finally {
            out.close();
        }
        newFile = file;
        return file;
    }

    // createNewFile only succeeds for a name not taken yet, so no file is ever overwritten, even
    // for several images within the same millisecond.
    private static File createUniqueFile(File folder, String extension) throws IOException {
        String base = "IMG_" + System.currentTimeMillis();
        File file = new File(folder, base + extension);
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(folder, base + "_" + i + extension);
        }
        return file;
    }
}
