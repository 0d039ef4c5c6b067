package com.lorlatec.image.compressor.models;

import java.io.Serializable;

/**
 * One file of the output folder. Serializable because the list travels in an intent.
 */
public class gallery_view_model implements Serializable {
    private String fileName;
    private String filePath;
    private long lastModify;

    public gallery_view_model(String fileName, String filePath, long lastModify) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.lastModify = lastModify;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLastModify() {
        return lastModify;
    }
}
