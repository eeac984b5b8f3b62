/*
 * Binds homework items to list rows that show the title, an HTML description, created and
 * submission dates, an optional review comment, a download icon and an upload or resubmit button.
 * The hosting Context is expected to implement CallbackInterface, and upload clicks are passed to
 * it with an action flag. Download clicks start a download through Utility.beginDownload and store
 * its id in downloadID. The onDownloadComplete receiver shares that field: the first download
 * click registers it, and when the broadcast for the tracked id arrives it posts a notification,
 * unregisters itself and resets downloadID to 0. Tapping a description opens a dialog with its
 * text.
 */
package com.school.brv.homework.adapters;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.homework.models.HomeworkDto;
import com.school.brv.utils.Utility;

import java.util.ArrayList;

public class StudentHomeworkAdapter extends RecyclerView.Adapter<StudentHomeworkAdapter.MyViewHolder> {

    /**
     * The constructor stores this reference as given. A position in this list is the adapter
     * position, so getItemCount and onBindViewHolder read it directly.
     */
    ArrayList<HomeworkDto> homeworkList;
    /**
     * Holds the most recent description dialog. Each viewPopup call replaces it, and the close
     * icon dismisses whichever dialog this field holds at that moment.
     */
    Dialog dialog;
    private Context context;
    /**
     * Id from the last beginDownload call, or 0 while nothing is tracked. The value 0 also means
     * onDownloadComplete is not registered, so the click handler uses it to decide whether to
     * register.
     */
    private long downloadID;

    /**
     * Stays null if the context does not implement CallbackInterface, and then upload clicks do
     * nothing.
     */
    private CallbackInterface mCallback;

    public interface CallbackInterface {

        /**
         * Callback invoked when the upload button is clicked
         *
         * @param homeworkDto - the item clicked on
         * @param action - "1" if the homework is resubmitted, "0" otherwise
         * @param uploadbtn - the button that was clicked
         */
        void onHandleSelection(HomeworkDto homeworkDto, String action, Button uploadbtn);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDownload;
        TextView tvCreateDate, tvSubmitDate, tvHomeworkTitle, tvhomeworkDescription, text_message_body;

        Button uploadHomeWork;

        public MyViewHolder(View view) {

            super(view);
            ivDownload = view.findViewById(R.id.ivDownload);
            tvCreateDate = view.findViewById(R.id.tvCreateDate);
            tvSubmitDate = view.findViewById(R.id.tvSubmitDate);
            tvHomeworkTitle = view.findViewById(R.id.tvHomeworkTitle);
            tvhomeworkDescription = view.findViewById(R.id.tvhomeworkDescription);
            uploadHomeWork = view.findViewById(R.id.upload_homework);
            text_message_body = view.findViewById(R.id.text_message_body);
        }
    }

    public StudentHomeworkAdapter(Context context, ArrayList<HomeworkDto> homeworkList) {
        this.context = context;
        this.homeworkList = homeworkList;
        try {
            // If the context does not implement the interface, the cast throws ClassCastException.
            // The exception is only logged, so the adapter still displays rows.
            mCallback = (CallbackInterface) context;

        } catch (ClassCastException e) {
            Log.e("Adapter", "Must implement the CallbackInterface in the Activity", e);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_student_homework, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final HomeworkDto homework = homeworkList.get(position);

        holder.tvHomeworkTitle.setText(homework.getName());
        // Converts the HTML description to styled text. The popup later receives this rendered
        // text, not the markup.
        holder.tvhomeworkDescription.setText(Html.fromHtml(homework.getDescription()));
        holder.tvCreateDate.setText("Created Date: " + homework.getHomework_date());
        holder.tvSubmitDate.setText("Submission Date: " + homework.getSubmit_date());

        // An empty file name means there is no attachment, so the download icon is hidden. equals
        // is called on getFileName, so that value must not be null.
        if (homework.getFileName().equals("")) {
            holder.ivDownload.setVisibility(View.GONE);
        } else {
            holder.ivDownload.setVisibility(View.VISIBLE);
        }

        // The listener is set on every bind whatever the icon's visibility, so a recycled holder
        // always downloads the file of the item it currently shows.
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL joins the stored imagesUrl prefix, "uploads/homework/" and the file
                // name. For example, prefix P and name a.pdf give P + "uploads/homework/a.pdf".
                String fileurl = Utility.getSharedPreferences(context.getApplicationContext(), "imagesUrl") + "uploads/homework/" + homework.getFileName();

                // onDownloadComplete is registered while a download is tracked (downloadID not 0)
                // and unregisters itself once the broadcast for that download arrives.
                if (downloadID == 0) {
                    context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // A second click before the first download finishes overwrites downloadID, so only
                // the newest download's completion matches in onDownloadComplete.
                downloadID = Utility.beginDownload(context, homework.getFileName(), fileurl);
            }
        });

        holder.tvhomeworkDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the text as displayed, so the dialog shows it without HTML markup.
                viewPopup(holder.tvhomeworkDescription.getText().toString());
            }
        });


        // With no attached file the button offers an upload. With a file it offers resubmission
        // only when getResubmit() is "1". Otherwise it is hidden.
        if (homework.getFileName().equalsIgnoreCase("")) {
            // Every branch sets visibility because holders are recycled: a button hidden for one
            // item must be shown again when the holder is bound to another.
            holder.uploadHomeWork.setVisibility(View.VISIBLE);
            holder.uploadHomeWork.setText("Upload Home Work");
        } else if (homework.getResubmit().equalsIgnoreCase("1")) {
            holder.uploadHomeWork.setVisibility(View.VISIBLE);
            holder.uploadHomeWork.setText("Resubmit Home Work");
        } else {
            holder.uploadHomeWork.setVisibility(View.GONE);
        }

        // The comment is shown only when it is non-null, non-empty and not the literal text
        // "null". In every other case the view is hidden so that a recycled row drops the old
        // text.
        if (homework.getComment() != null && !homework.getComment().isEmpty() && !homework.getComment().equalsIgnoreCase("null")) {
            holder.text_message_body.setVisibility(View.VISIBLE);
            String htmlContent = "<font color=#669DB3>" + "Home work review: \n " + "</font>"
                    + "<font color=#000000>" + homework.getComment()
                    + "</font>";

            holder.text_message_body.setText(Html.fromHtml(htmlContent));
        } else {
            holder.text_message_body.setVisibility(View.GONE);
        }


        holder.uploadHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {

                    // The action comes from the button's current label. "Resubmit Home Work" sends
                    // "1" and any other label sends "0". For example, a row with no file shows
                    // "Upload Home Work" and sends "0".
                    if (holder.uploadHomeWork.getText().toString().equalsIgnoreCase("Resubmit Home Work")) {
                        mCallback.onHandleSelection(homework, "1", holder.uploadHomeWork);
                    } else if (holder.uploadHomeWork.getText().toString().equalsIgnoreCase("Upload Home Work")) {
                        mCallback.onHandleSelection(homework, "0", holder.uploadHomeWork);
                    } else {
                        mCallback.onHandleSelection(homework, "0", holder.uploadHomeWork);
                    }

                }
            }
        });

    }

    /**
     * Builds a new non-cancelable dialog on each call. Back presses and outside touches don't
     * close it; only the close icon does.
     */
    private void viewPopup(String description) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.description_dialog);
        // The window layout is set after setContentView so that the dialog spans the full width
        // and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCross = dialog.findViewById(R.id.ivCross);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);

        tvDescription.setText(description);

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    /**
     * The same receiver object is passed to registerReceiver and to unregisterReceiver, which must
     * receive the exact instance that was registered.
     */
    public BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (StudentHomeworkAdapter.this.downloadID == downloadID) {

                // Uses the context given to the broadcast. The id passed to notify is fixed, so a
                // later completion replaces the earlier notification instead of adding a second
                // one.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_icon)
                                .setContentTitle(context.getApplicationContext().getString(R.string.app_name))
                                .setContentText("All Download completed");

                // Sets an ID for the notification
             int mNotificationId = 455;
                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
                // Pairs with the registration in the download click. Resetting downloadID to 0
                // lets the next click register again. Broadcasts for other ids skip this block and
                // leave the receiver registered.
                context.unregisterReceiver(onDownloadComplete);
                StudentHomeworkAdapter.this.downloadID = 0;
            }
        }
    };

}
