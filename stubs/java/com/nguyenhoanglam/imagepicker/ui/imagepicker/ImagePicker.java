/*
 * Stand-in for ImagePicker (not served by the registries here): start() opens the file picker
 * stand-in on the device's image files, at most maxSize of them, and getImages reads its result.
 * Folder mode, titles and the number indicator are accepted and not shown.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

public class ImagePicker {

    private final Activity activity;
    private int maxSize = 1, requestCode;
    private String limitMessage;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker setDirectoryName(String directoryName) {
        return this;
    }

    /**
     * Multiple mode is ignored in this stub; only setMaxSize limits the pick, unlike the library,
     * where single mode allows one image.
     */
    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public ImagePicker setShowNumberIndicator(boolean showNumberIndicator) {
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImagePicker setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, NormalFilePickActivity.class)
                .putExtra("MaxNumber", maxSize)
                .putExtra("Suffix", new String[]{"jpg", "jpeg", "png", "gif", "webp"})
                .putExtra("LimitMessage", limitMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        ArrayList<NormalFile> files = data.getParcelableArrayListExtra("ResultPickFILE");
        for (NormalFile file : files) {
            images.add(new Image(file.getPath(), file.getName()));
        }
        return images;
    }
}
