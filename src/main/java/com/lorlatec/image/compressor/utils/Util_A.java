package com.lorlatec.image.compressor.utils;

import java.text.DecimalFormat;

public class Util_A {

    // Name of the output folder under external storage.
    public static final String app_name = "Image Resizer";

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Base 1024 with at most one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String getFileSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + " " + UNITS[unit];
    }
}
