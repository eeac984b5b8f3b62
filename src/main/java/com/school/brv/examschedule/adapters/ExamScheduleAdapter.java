/*
 * Lists exams by name in a RecyclerView. It inflates one exam_schedule_items row per
 * ExamScheduleDto in the caller's list and writes only that entry's exam name into the row's
 * single text view.
 */
package com.school.brv.examschedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.examschedule.models.ExamScheduleDto;

import java.util.ArrayList;

public class ExamScheduleAdapter extends RecyclerView.Adapter<ExamScheduleAdapter.ViewHolder> {

    ArrayList<ExamScheduleDto> examList;
    Context context;


    public ExamScheduleAdapter(Context context, ArrayList<ExamScheduleDto> examList) {
        this.context = context;
        this.examList = examList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_schedule_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamScheduleDto dto = examList.get(position);
        holder.tvExam.setText(dto.getExamName());
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, and an empty one simply shows no rows.
        return examList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvExam;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looked up once per row, so rebinding a recycled row only calls setText.
            tvExam = itemView.findViewById(R.id.tvExam);
        }
    }
}
