/*
 * Shows ExamListDto entries in a RecyclerView, one exam_list_items row per entry. The caller's
 * list is kept by reference. getItemCount reports its size, and onBindViewHolder copies the
 * subject, time range and room of the entry at that position into text views that the ViewHolder
 * looked up once, when the row was created.
 */
package com.school.brv.examschedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.examschedule.models.ExamListDto;

import java.util.ArrayList;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> {

    Context context;
    ArrayList<ExamListDto> examList;
    LinearLayoutManager manager;
    ExamsAdapter examsAdapter;

    public ExamListAdapter(Context context, ArrayList<ExamListDto> examList) {
        this.context = context;
        this.examList = examList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamListDto dto = examList.get(position);

        holder.tvSubject.setText(dto.getSubject());
        // Joins start and end with a hyphen, so a from of "09:00" and a to of "11:00" show as
        // "09:00-11:00".
        holder.tvTime.setText(dto.getFrom() + "-" + dto.getTo());
        holder.tvStatus.setText("Room No- " + dto.getRoomNo());
        manager = new LinearLayoutManager(context);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so entries the caller adds appear only after the
        // adapter is notified.
        return examList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvSubject, tvTime, tvStatus;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDay = itemView.findViewById(R.id.tvDay);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
