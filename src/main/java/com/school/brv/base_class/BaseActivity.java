package com.school.brv.base_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.school.brv.R;

/**
 * Base of the app's screens. Each screen handles its own clicks and fills the shared header
 * (ivBack and tvTitle in its layout) through setHeaderViews after setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public void setHeaderViews(int icon, String title) {
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(icon);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        OtherHeaderWidgets.ivBack = ivBack;
    }
}
