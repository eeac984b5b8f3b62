package com.school.brv.profile.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter showing each string in the given text layout.
 */
public class BloodAdapter extends ArrayAdapter<String> {

    public BloodAdapter(Context context, int layout, ArrayList<String> list) {
        super(context, layout, list);
        setDropDownViewResource(layout);
    }
}
