/*
 * Shows one page of homework items. newInstance stores the list in the arguments bundle, and
 * onCreateView reads it back, attaches it to a vertical list through StudentHomeworkAdapter and
 * shows the no-data image if the list is empty. The adapter receives the hosting Activity as its
 * context, so upload clicks reach that Activity only if it implements the adapter's callback
 * interface.
 */
package com.school.brv.homework.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.homework.adapters.StudentHomeworkAdapter;
import com.school.brv.homework.models.HomeworkDto;

import java.util.ArrayList;

public class HomeworkFragment extends Fragment {

    private String TAG = HomeworkFragment.class.getSimpleName();

    private Context context;

    RecyclerView recyclerView;
    ImageView ivNoData;
    ArrayList<HomeworkDto> homeworkList;

    /**
     * Passing the list through arguments lets it survive fragment recreation. putSerializable
     * needs the list and its items to be serializable.
     */
    public static HomeworkFragment newInstance(ArrayList<HomeworkDto> homeworkDtos) {
        HomeworkFragment homeworkFragment = new HomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", homeworkDtos);
        homeworkFragment.setArguments(bundle);
        return homeworkFragment;
    }

    LinearLayoutManager manager;
    StudentHomeworkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homework_fragment, container, false);
        context = getActivity();

        // The key must match the one newInstance uses. A fragment created without newInstance has
        // no arguments, so getArguments returns null and this line throws.
        homeworkList = (ArrayList<HomeworkDto>) getArguments().getSerializable("list");

        recyclerView = view.findViewById(R.id.recyclerView);
        ivNoData = view.findViewById(R.id.ivNoData);

        manager = new LinearLayoutManager(context);
        adapter = new StudentHomeworkAdapter(context, homeworkList);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // This line only makes the image visible and never hides it, so for a non-empty list it
        // keeps the visibility set in the layout.
        if (homeworkList.isEmpty()) {
            ivNoData.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
