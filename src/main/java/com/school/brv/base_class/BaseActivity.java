package com.school.brv.base_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.school.brv.R;

/**
 * Base of the app's screens. Each screen handles its own clicks and fills the shared header
 * (ivBack and tvTitle in its layout) through setHeaderViews after setContentView. A screen's
 * requests share one queue, whose worker threads stop when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private RequestQueue requestQueue;

    protected RequestQueue requestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void setHeaderViews(int icon, String title) {
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(icon);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        OtherHeaderWidgets.ivBack = ivBack;
    }
}
