/*
 * Shows one fee row per index, taken from a set of parallel string lists in which the same index
 * across the lists describes the same fee. The row count comes from feesCodeList, so each list
 * read while binding must be at least that long. Binding fills in the code, the reformatted due
 * date, the amounts and the status. It colours the due date by whether the fee is overdue, and it
 * colours the status and shows or hides the pay button by the exact status text. A pay tap reports
 * the fee id, the type id and the position to the context, which the constructor casts to
 * CallbackInterface.
 */
package com.school.brv.fees.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StudentFeesAdapter extends RecyclerView.Adapter<StudentFeesAdapter.MyViewHolder> {
    private Context context;
    /**
     * Parallel lists indexed by adapter position, all supplied by the caller and not copied.
     */
    private ArrayList<String> feesIdList;
    private ArrayList<String> feesCodeList;
    private ArrayList<String> dueDateList;
    private ArrayList<String> amtList;
    private ArrayList<String> balanceAmtList;
    private ArrayList<String> paidAmtList;
    private ArrayList<String> depositId;
    private ArrayList<String> statusList;
    private ArrayList<String> feesDetails;
    private ArrayList<String> feesTypeId;
    private ArrayList<String> feesCatList;
    private ArrayList<String> discountNameList;
    private ArrayList<String> discountStatusList;
    private ArrayList<String> discountAmtList;

    private CallbackInterface mCallback;

    // Container Activity must implement this interface
    public interface CallbackInterface {
        /**
         * Receives the id and type id of the tapped fee, along with its row position.
         */
        void onHandleSelection(String feesId, String typeId, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvAmount, tvPaidAmount, tvDate, tvStatus, tvFine, tvBalance;
        private Button payFeesBtn;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPaidAmount = itemView.findViewById(R.id.tvPaidAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvFine = itemView.findViewById(R.id.tvFine);
            tvBalance = itemView.findViewById(R.id.tvBalance);
            payFeesBtn = itemView.findViewById(R.id.payFeesBtn);

        }
    }

    /**
     * Arguments are matched by position, and the order differs from the field order. Paid amounts
     * come before balances, and discount amounts come before discount statuses. Callers must
     * follow this parameter order.
     */
    public StudentFeesAdapter(Context context, ArrayList<String> feesIdList, ArrayList<String> feesCodeList, ArrayList<String> dueDateList,
                              ArrayList<String> amtList, ArrayList<String> paidAmtList, ArrayList<String> balAmtList, ArrayList<String> depositId,
                              ArrayList<String> statusList, ArrayList<String> feesDetails, ArrayList<String> feesTypeId,
                              ArrayList<String> feesCatList, ArrayList<String> discountNameList, ArrayList<String> discountAmtList,
                              ArrayList<String> discountStatusList) {
        this.context = context;
        this.feesIdList = feesIdList;
        this.feesCodeList = feesCodeList;
        this.dueDateList = dueDateList;
        this.amtList = amtList;
        this.balanceAmtList = balAmtList;
        this.paidAmtList = paidAmtList;
        this.depositId = depositId;
        this.statusList = statusList;
        this.feesDetails = feesDetails;
        this.feesTypeId = feesTypeId;
        this.feesCatList = feesCatList;
        this.discountNameList = discountNameList;
        this.discountStatusList = discountStatusList;
        this.discountAmtList = discountAmtList;

        try {
            // If the context does not implement CallbackInterface, the cast fails and the error is
            // logged. mCallback then stays null, so pay taps are ignored.
            mCallback = (CallbackInterface) context;
        } catch (ClassCastException e) {
            Log.e("Fees Adapter", "Must implement the CallbackInterface in the Activity", e);
        }
    }

    @NonNull
    @Override
    public StudentFeesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fees_items, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvName.setText(feesCodeList.get(position));

        // The display pattern comes from the "dateFormat" shared preference. The raw due date is
        // in the yyyy-MM-dd form that checkDueDate also parses.
        String date = Utility.getSharedPreferences(context, "dateFormat");
        String dueDate = dueDateList.get(position);
        String convertedDate = Utility.parseDate("yyyy-MM-dd", date, dueDate);
        holder.tvDate.setText(convertedDate);

        holder.tvAmount.setText(amtList.get(position));
        holder.tvPaidAmount.setText(paidAmtList.get(position));
        holder.tvStatus.setText(statusList.get(position));
        holder.tvBalance.setText(balanceAmtList.get(position));

        // Both colours are set explicitly because rows are recycled. Without the black branch, a
        // reused view could keep the red of an overdue fee it showed earlier.
        if (checkDueDate(dueDate)) {
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

        // The comparisons are exact and case-sensitive. "Paid" turns green and hides the button.
        // "Unpaid" turns red and "Partial" turns yellow, and both of these show the button.
        if (statusList.get(position).equals("Paid")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.payFeesBtn.setVisibility(View.GONE);
        }
        if (statusList.get(position).equals("Unpaid")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.payFeesBtn.setVisibility(View.VISIBLE);
        }
        if (statusList.get(position).equals("Partial")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.payFeesBtn.setVisibility(View.VISIBLE);
        }
        Log.e("payBtn", Utility.getSharedPreferencesBoolean(context, "showPaymentBtn") + "..");

        // Each bind installs a new listener that replaces the one from this row's earlier binding,
        // so a tap reports the fee at this bind's position.
        holder.payFeesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onHandleSelection(feesIdList.get(position), feesTypeId.get(position), position);
                }
            }
        });
    }

    /**
     * Returns true once today is later than the due date; a fee is not overdue on its due day.
     * Text that cannot be parsed returns false.
     */
    private boolean checkDueDate(String dueDateVal) {
        try {
            String datePattern = "yyyy-MM-dd";
            // The current time is formatted to yyyy-MM-dd and parsed back, which drops the time of
            // day and leaves today's midnight. When the due date is today, both values are the
            // same midnight, so after() is false.
            Date current_date = new SimpleDateFormat(datePattern).parse(new SimpleDateFormat(datePattern).format(new Date()));

            Date due_date = new SimpleDateFormat(datePattern).parse(dueDateVal);

            Log.e("Current Date---", "" + current_date);
            Log.e("Due Date---", "" + due_date);
            Log.e("Due Date1---", "" + dueDateVal);

            // after() is strict, so overdue starts on the day after the due date.
            if (current_date.after(due_date))
                return true;
            else
                return false;

        } catch (ParseException parseException) {
            Log.e("Parse Exp", parseException.toString());
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Only feesCodeList sets the count, so the other lists must match its length or binding
        // will index past their end.
        return feesCodeList.size();
    }
}
