/*
 * Decodes the picture named by the launching intent's data into one bitmap, builds the layout in
 * code with an image, an optional Rotate button and a Crop button, and ends with a result. Rotate
 * replaces the bitmap field with a turned copy, so Crop always cuts the latest orientation. Crop
 * takes the centred square, writes it as PNG into the app cache and returns that file's Uri as a
 * string; a failed read or write ends the screen without a cropped file.
 */
package com.module.profilelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen of the profile-picture module: shows the picture of the intent's data, turns it a
 * quarter at a time when rotation is enabled, and on Crop returns the centred square as a new
 * file, its Uri in the String extra "resultUri".
 */
public class CropActivity extends Activity {

    /**
     * Extra key shared with CameraIntent.startCropping; when it is absent the default false hides
     * the Rotate button.
     */
    static final String ROTATION_ENABLE = "rotationEnable";
    /**
     * Current picture; each rotation replaces it, and crop reads whatever it holds at that moment.
     */
    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An input that can't be opened ends the screen before any view is built, so the caller
        // sees the default cancelled result with no data.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // Height 0 with weight 1 lets the image take all the height the buttons leave over.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (getIntent().getBooleanExtra(ROTATION_ENABLE, false)) {
            layout.addView(button("Rotate", () -> {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // A quarter turn swaps the sides, e.g. 400x300 becomes 300x400; filter true
                // smooths the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bitmap);
            }));
        }
        layout.addView(button("Crop", this::crop));
        setContentView(layout);
    }

    private Button button(String label, Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    private void crop() {
        // The side is the shorter edge and the offsets centre the square: for 400x300 the side is
        // 300, x starts at (400-300)/2 = 50 and y at 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The timestamp gives each crop its own file name in the cache directory.
        File cropped = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(cropped)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The file Uri travels as a plain string under "resultUri", not as the result intent's
        // data.
        setResult(RESULT_OK, new Intent().putExtra("resultUri", Uri.fromFile(cropped).toString()));
        finish();
    }
}
