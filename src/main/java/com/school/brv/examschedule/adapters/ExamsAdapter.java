/*
 * Renders ExamListDto entries as exam_item rows in a RecyclerView, binding the same fields as
 * ExamListAdapter: the subject, a hyphen-joined time range and a room label. The list is held by
 * reference, so the row count and contents follow whatever the caller later puts in it, once the
 * adapter is notified.
 */
package com.school.brv.examschedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.examschedule.models.ExamListDto;

import java.util.ArrayList;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.ViewHolder> {
    Context context;
    ArrayList<ExamListDto> exams;

    public ExamsAdapter(Context context, ArrayList<ExamListDto> exams) {
        this.context = context;
        this.exams = exams;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamListDto dto = exams.get(position);
        holder.tvSubject.setText(dto.getSubject());
        holder.tvTime.setText(dto.getFrom() + "-" + dto.getTo());
        // The room number is appended after a fixed label, so room 12 reads "Room No- 12".
        holder.tvStatus.setText("Room No- " + dto.getRoomNo());
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject, tvTime, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each view is found once here and reused every time a recycled row is rebound.
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
