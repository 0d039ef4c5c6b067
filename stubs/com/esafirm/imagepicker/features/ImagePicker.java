// Stand-in for the ImagePicker library (esafirm): keeps the settings and starts ImagePickerActivity.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    public static final String EXTRA_DIRECTORY = "imagepicker.directory";
    public static final String EXTRA_SINGLE = "imagepicker.single";
    public static final String EXTRA_TITLE = "imagepicker.title";
    public static final String EXTRA_EXCLUDE = "imagepicker.exclude";
    public static final String EXTRA_PATHS = "imagepicker.paths";

    private final Activity activity;
    String language;
    ReturnMode returnMode;
    boolean folderMode;
    boolean includeVideo;
    int toolbarArrowColor;
    String toolbarFolderTitle;
    String toolbarImageTitle;
    boolean single;
    List<Image> exclude;
    List<Image> origin;
    boolean showCamera;
    String imageDirectory;
    String imageFullDirectory;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker language(String language) {
        this.language = language;
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        this.toolbarArrowColor = color;
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        this.toolbarFolderTitle = title;
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        this.toolbarImageTitle = title;
        return this;
    }

    public ImagePicker single() {
        this.single = true;
        return this;
    }

    public ImagePicker multi() {
        this.single = false;
        return this;
    }

    public ImagePicker exclude(List<Image> images) {
        this.exclude = images;
        return this;
    }

    public ImagePicker origin(List<Image> images) {
        this.origin = images;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        this.imageDirectory = directory;
        return this;
    }

    public ImagePicker imageFullDirectory(String directory) {
        this.imageFullDirectory = directory;
        return this;
    }

    /**
     * start sends only the directory, the single flag, the image title and the excluded paths.
     * Language, return mode, folder mode, video, camera and the other toolbar settings are stored
     * but have no effect in this stub, unlike the library, where they shape the picker.
     */
    public void start() {
        ArrayList<String> excluded = new ArrayList<String>();
        if (exclude != null) {
            for (Image image : exclude) {
                excluded.add(image.getPath());
            }
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_DIRECTORY, imageFullDirectory);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_TITLE, toolbarImageTitle);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE, excluded);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<Image>();
        for (String path : data.getStringArrayListExtra(EXTRA_PATHS)) {
            images.add(new Image(path));
        }
        return images;
    }
}
