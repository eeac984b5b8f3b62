/*
 * Builds a plain Dialog in code that sits along the bottom of the window at full width, with a
 * title row and Gallery and Camera rows stacked on the builder's background color. The Builder
 * collects the context, texts, colors and two callbacks; build creates every view at once, and
 * show must be called to display it. A tapped choice first dismisses the dialog and then calls its
 * callback with this wrapper.
 */
package com.module.profilelib.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen with a title and two choices, Gallery and Camera. A choice
 * closes the dialog and calls its callback.
 */
public class BottomDialog {

    /**
     * Called with the BottomDialog whose row was tapped.
     */
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private final Dialog dialog;

    /**
     * All views are made here, so changes to the builder after build do not reach this dialog.
     */
    private BottomDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // An unset color stays 0, which is fully transparent; the same holds for the text color.
        layout.setBackgroundColor(builder.backgroundColor);
        // The title row gets a null callback, so it gets no click listener.
        layout.addView(text(context, builder.title, builder.textColor, null));
        layout.addView(text(context, "Gallery", builder.textColor, builder.onGallery));
        layout.addView(text(context, "Camera", builder.textColor, builder.onCamera));
        dialog.setContentView(layout);
        // Bottom gravity with full width and content height makes the window sit along the bottom
        // edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(Context context, String label, int color, final ButtonCallback callback) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(color);
        view.setTextSize(18);
        // Padding is in pixels, while the text size of 18 is in scaled pixels.
        view.setPadding(40, 30, 40, 30);
        // Rows without a callback, including a Gallery or Camera row whose callback was never set,
        // ignore taps.
        if (callback != null) {
            view.setOnClickListener(v -> {
                // Dismissing first means the callback runs with the dialog already closed, so it
                // can start another screen cleanly.
                dialog.dismiss();
                callback.onClick(this);
            });
        }
        return view;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        Context context;
        String title;
        int textColor, backgroundColor;
        ButtonCallback onGallery, onCamera;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder onGallery(ButtonCallback onGallery) {
            this.onGallery = onGallery;
            return this;
        }

        public Builder onCamera(ButtonCallback onCamera) {
            this.onCamera = onCamera;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
