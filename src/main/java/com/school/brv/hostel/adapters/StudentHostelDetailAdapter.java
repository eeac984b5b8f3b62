/*
 * Binds a RecyclerView of hostel rooms from three parallel string lists, each row showing type,
 * number and cost taken from the same index. The lists are held by reference, so the owner appends
 * to them and calls notifyDataSetChanged to refresh the rows. The row count comes from roomType
 * alone, so roomNumber and roomCost must be at least as long.
 */
package com.school.brv.hostel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;

import java.util.ArrayList;

/**
 * One row per room of a hostel, read from three parallel lists kept by reference.
 */
public class StudentHostelDetailAdapter extends RecyclerView.Adapter<StudentHostelDetailAdapter.ViewHolder> {

    Context context;
    ArrayList<String> roomType, roomNumber, roomCost;

    public StudentHostelDetailAdapter(Context context, ArrayList<String> roomType, ArrayList<String> roomNumber, ArrayList<String> roomCost) {
        this.context = context;
        this.roomType = roomType;
        this.roomNumber = roomNumber;
        this.roomCost = roomCost;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hostel_detail_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position i reads index i of all three lists; a shorter roomNumber or roomCost list
        // throws IndexOutOfBoundsException on its missing rows.
        holder.tvRoomType.setText(roomType.get(position));
        holder.tvRoomNo.setText(roomNumber.get(position));
        holder.tvCost.setText(roomCost.get(position));
    }

    @Override
    public int getItemCount() {
        // Follows roomType only.
        return roomType.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRoomType, tvRoomNo, tvCost;

        /**
         * Views are looked up once per holder and reused each time the holder is bound again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvRoomType = itemView.findViewById(R.id.tvRoomType);
            tvRoomNo = itemView.findViewById(R.id.tvRoomNo);
            tvCost = itemView.findViewById(R.id.tvCost);
        }
    }
}
