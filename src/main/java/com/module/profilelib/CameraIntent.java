package com.module.profilelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app or picks one from the gallery, crops it on CropActivity and
 * writes a compressed copy. Results arrive in the activity's onActivityResult under the request
 * codes below.
 */
public class CameraIntent {

    public static final int REQUEST_TAKE_PHOTO = 1101;
    public static final int REQUEST_CROP_TAKE_PHOTO = 1102;
    public static final int REQUEST_GALLERY_PHOTO = 1103;
    public static final int REQUEST_CROP_GALLERY_PHOTO = 1104;

    public interface CompressedImagePath {
        void getCompressedImagePath(String compressedImagePath);
    }

    private final Activity activity;
    private final String directory, name, imageFormat;
    private final boolean rotationEnable;

    private CameraIntent(Activity activity, Builder builder) {
        this.activity = activity;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
        this.rotationEnable = builder.rotationEnable;
    }

    private File folder() {
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directory);
        folder.mkdirs();
        return folder;
    }

    /**
     * The camera app writes its picture here, e.g. Pictures/<directory>/<name>.jpeg, shared
     * through the app's FileProvider.
     */
    public Uri getCameraUriPath() {
        File photo = new File(folder(), name + "." + imageFormat);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
    }

    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, getCameraUriPath())
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
    }

    public Uri getGalleryUriPath(Intent data) {
        return data.getData();
    }

    /**
     * Opens the crop screen on the picture; it returns the cropped file's Uri as the String extra
     * "resultUri".
     */
    public void startCropping(Uri uri, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class)
                .setData(uri)
                .putExtra(CropActivity.ROTATION_ENABLE, rotationEnable);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the picture again in the image format at 80% quality into a new file of the
     * directory, so each slot keeps its own file, and passes that file's path on.
     */
    public void getCompressedImagePath(Uri uri, CompressedImagePath callback) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            File compressed = File.createTempFile(name + "_", "." + imageFormat, folder());
            try (OutputStream out = new FileOutputStream(compressed)) {
                bitmap.compress(imageFormat.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
            }
            callback.getCompressedImagePath(compressed.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        String directory, name, imageFormat;
        boolean rotationEnable;

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        /**
         * The crop screen offers one style only, a centred square.
         */
        public Builder setCropStyle(int cropStyle) {
            return this;
        }

        public Builder setRotationEnable(boolean rotationEnable) {
            this.rotationEnable = rotationEnable;
            return this;
        }

        public CameraIntent build(Activity activity) {
            return new CameraIntent(activity, this);
        }
    }
}
