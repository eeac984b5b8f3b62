/*
 * Shows a list of FeeDto entries as RecyclerView rows, each with a label built from the entry's
 * title and the entry's amount. The list is held by reference, and the row count is read from its
 * size on each call.
 */
package com.school.brv.fees.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.fees.models.FeeDto;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder>{
    Context context;
    ArrayList<FeeDto> feeList;

    public StatusAdapter(Context context, ArrayList<FeeDto> feeList) {

        this.context = context;
        this.feeList = feeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_items, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeeDto feeDto = feeList.get(position);

        // Titles containing "amount_" lose every occurrence of it, so "amount_Tuition" becomes
        // "Tuition". Other titles have every "amount" changed to "Amount", so "total amount"
        // becomes "total Amount".
        if(feeDto.getTitle().contains("amount_")){
            holder.tvStatus.setText(feeDto.getTitle().replace("amount_",""));
        }else{
            holder.tvStatus.setText(feeDto.getTitle().replace("amount","Amount"));
        }
        holder.tvTotal.setText(feeDto.getAmount());


    }

    @Override
    public int getItemCount() {
        return feeList.size();
    }
    /**
     * Looks up the two text views once per inflated row so that rebinding a recycled row only sets
     * their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus, tvTotal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTotal = itemView.findViewById(R.id.tvTotal);

        }
    }
}
