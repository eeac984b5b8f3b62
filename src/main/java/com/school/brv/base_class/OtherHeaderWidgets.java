package com.school.brv.base_class;

import android.widget.ImageView;

/**
 * Header views of the screen that last called BaseActivity.setHeaderViews.
 */
public class OtherHeaderWidgets {

    public static ImageView ivBack;
}
