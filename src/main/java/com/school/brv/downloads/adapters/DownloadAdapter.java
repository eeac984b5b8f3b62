/*
 * Binds download rows to the download_items layout and acts on taps. Rows of type "Video URL" show
 * a thumbnail and open the video's watch page when tapped. Every other row shows an options button
 * whose popup starts a file download through Utility.beginDownload. The adapter tracks one
 * download at a time: the menu stores its id in downloadID and registers onDownloadComplete. When
 * the matching completion broadcast arrives, that receiver posts a notification, unregisters
 * itself and resets the id to 0.
 */
package com.school.brv.downloads.adapters;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.downloads.models.DownloadDto;
import com.school.brv.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * Used for preferences, image loading, starting activities and registering the completion
     * receiver, so it must stay valid while a download is tracked.
     */
    Context context;
    private ArrayList<DownloadDto> downloadList ;
    /**
     * 0 means no download is tracked. One value covers every row, so starting a download from any
     * row replaces the id the receiver waits for.
     */
    private long downloadID ;


    public DownloadAdapter(Context context, ArrayList<DownloadDto> downloadList) {
        this.context = context;
       this.downloadList = downloadList ;

    }

    @Override
    public DownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_items, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(DownloadAdapter.ViewHolder holder, final int position) {
        final  DownloadDto download = downloadList.get(position) ;
        holder.tvName.setText(download.getTitle());

        // getType() must not be null, since equals is called on it, and the match is
        // case-sensitive.
        if(download.getType().equals("Video URL")){
            holder.ivOption.setVisibility(View.GONE);
            // The three parts are joined with no separator, so the stored base, path and name must
            // carry their own slashes: base "B", path "t/" and name "a.jpg" give "Bt/a.jpg".
            String urlStr  = Utility.getSharedPreferences(context.getApplicationContext(),"imagesUrl")+download.getThumb_path()+download.getThumb_name();
            Log.e("zz","urlStr = "+urlStr);
            // The placeholder shows until the load finishes and stays if the load fails.
            Picasso.with(context).load(urlStr).placeholder(R.drawable.attach_video).into(holder.ivDownload);
            holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("zz","Video_url = "+download.getVideo_url());
                    // The video id is the part after "=" in the stored URL, or the last path part
                    // of a link with no "=" such as "youtu.be/abc". The value stops at the next
                    // "=", so "watch?v=abc" gives "abc" but "watch?v=abc&t=5" gives "abc&t".
                    String[] parts = download.getVideo_url().split("=");
                    Log.e("zz","parts = "+parts[0]);
                    String videoId = parts.length > 1 ? parts[1] : Uri.parse(parts[0]).getLastPathSegment();
                    Log.e("zz","videoId = "+videoId);
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                    try {
                        // The watch-page intent is started; if no activity handles it, the
                        // exception is logged and the tap does nothing.
                        context.startActivity(webIntent);
                    } catch (ActivityNotFoundException ex) {
                        Log.e("zz","error = "+ex.getMessage());
                    }
                }
            });
        } else {
            // A recycled video row's hidden option and video click must not carry over.
            holder.ivOption.setVisibility(View.VISIBLE);
            holder.ivDownload.setOnClickListener(null);
        }

        // Set on every bind, including video rows where the button is hidden, so each listener
        // captures the current row's download.
        holder.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context,holder.ivOption);
                popupMenu.getMenuInflater().inflate(R.menu.download_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other menu item is consumed, because true is returned, without any
                        // action.
                        if(item.getItemId()==R.id.download){
                            // Unlike the thumbnail URL, a "/" is inserted here: base "B" and file
                            // "f.pdf" give "B/f.pdf".
                            String urlStr  = Utility.getSharedPreferences(context.getApplicationContext(),"imagesUrl")+"/"+download.getFile();
                            Log.e("zz","urlStr = "+urlStr);
                            // The receiver is registered while a download is tracked (downloadID
                            // not 0). This overwrites the id it compares against.
                            if (downloadID == 0) {
                                // Registering only when no download is tracked keeps the receiver
                                // from being registered twice, since it unregisters itself only
                                // once it sees the tracked id.
                                context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            }
                            // If a second download starts before the first finishes, the id is
                            // replaced, so only the later completion posts the notification and
                            // the earlier one is ignored.
                            downloadID = Utility.beginDownload(context,download.getFile(),urlStr);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


    }






    @Override
    public int getItemCount() {
        return downloadList.size();
    }



    /**
     * Holds the three views of one download_items row, looked up once so each bind need not search
     * the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDownload,ivOption;
        TextView tvName ;

        public ViewHolder(View view) {
            super(view);
            ivDownload = view.findViewById(R.id.ivDownload);
            ivOption = view.findViewById(R.id.ivOption);
            tvName = view.findViewById(R.id.tvName);

        }
    }


    // Shows a notification when the download started from this adapter finishes
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no id.
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            if(DownloadAdapter.this.downloadID==downloadID){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_icon)
                        .setContentTitle(context.getApplicationContext().getString(R.string.app_name))
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means each new completion notification replaces the previous
                // one.
                notificationManager.notify(455,builder.build());
                // Unregistering and resetting to 0 together let the next menu download register
                // the receiver again.
                context.unregisterReceiver(this);
                DownloadAdapter.this.downloadID = 0;
            }
        }
    };

}
