package com.school.brv.profile.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Spinner adapter of category names; shows them as BloodAdapter does.
 */
public class CategoryAdapter extends BloodAdapter {

    public CategoryAdapter(Context context, int layout, ArrayList<String> list) {
        super(context, layout, list);
    }
}
