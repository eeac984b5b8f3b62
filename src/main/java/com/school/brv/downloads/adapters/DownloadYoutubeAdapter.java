/*
 * Shows rows of type "5" as YouTube video cards, each with a thumbnail sized to the screen width,
 * the title, a fixed set of language tags and a play button. Tapping play swaps the thumbnail for
 * an embedded player and initializes it. It then cues the video whose id getIdVideo pulls from the
 * row's URL and attaches a full-screen listener that opens PlayVideoActivity. The tag list and
 * display metrics are shared by every row. The context must be an Activity because the screen
 * width is read from its window manager.
 */
package com.school.brv.downloads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.school.brv.R;
import com.school.brv.downloads.activities.PlayVideoActivity;
import com.school.brv.downloads.models.DownloadDto;
import com.school.brv.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadYoutubeAdapter extends RecyclerView.Adapter<DownloadYoutubeAdapter.ViewHolder> {

    /**
     * Must be an Activity: onBindViewHolder casts it to read the display width, and it also starts
     * PlayVideoActivity.
     */
    Context context;
    private ArrayList<DownloadDto> downloadList ;


    public DownloadYoutubeAdapter(Context context, ArrayList<DownloadDto> downloadList) {
        this.context = context;
        this.downloadList = downloadList ;
        // Field initializers run before this body, so tags already exists here even though it is
        // declared further down.
        tags.add("Hindi");
        tags.add("English");
        tags.add("Urdu");
        tags.add("Learning");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_items_youtube, parent, false);
        return new ViewHolder(v);

    }

    /**
     * One list shared by every row and filled once in the constructor, so all cards show the same
     * four tags.
     */
    List<String> tags = new ArrayList<>();
    /**
     * Reused and overwritten on each bind rather than allocated per row.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final  DownloadDto download = downloadList.get(position) ;

        // Only type "5" rows are filled in; for any other type the holder's views are left as they
        // were. getType() must not be null.
        if(download.getType().equals("5")){

            String urlStr = Utility.getSharedPreferences(context.getApplicationContext(), "imagesUrl") + download.getThumb_path() + download.getThumb_name();
            Log.e("zz", "urlStr = " + urlStr);

            holder.mTagContainerLayout.setTags(tags);
            holder.textViewTitle.setText(download.getTitle());
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            // With no thumbnail path, no image is requested. The override sizes the image to the
            // screen width less 36 pixels by 200 pixels, so a 1080-pixel-wide screen gives 1044 by
            // 200.
            if (download.getThumb_path() != null)
                Glide.with(context).load(urlStr).apply(new RequestOptions().override(width - 36, 200)).into(holder.imageViewItems);

            // Each bind resets the card to the thumbnail state, so a recycled holder that was
            // playing shows its image and play button again.
            holder.imageViewItems.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.youTubePlayerView.setVisibility(View.GONE);


            holder.playButton.setOnClickListener(view -> {

                holder.imageViewItems.setVisibility(View.GONE);
                holder.youTubePlayerView.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);

                // Hides the player's own YouTube button.
                holder.youTubePlayerView.getPlayerUIController().showYouTubeButton(false);

                holder.youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                        initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {
                                // Cueing loads the video at 0 seconds without starting playback.
                                // The id is extracted again here and is null if the URL does not
                                // match.
                                initializedYouTubePlayer.cueVideo(getIdVideo(download.getVideo_url()), 0);
                            }
                        });

                        // Replaces any full-screen listener left from an earlier tap on this
                        // player view.
                        addFullScreenListenerToPlayer ( initializedYouTubePlayer, holder.youTubePlayerView,getIdVideo(download.getVideo_url()));

                    }
                }, true);

            });
        }

    }

    /**
     * Entering full screen opens PlayVideoActivity with the id under the extra "videoURL" instead
     * of expanding in place. Exiting does nothing. The view keeps only the listener for the video
     * it was last started with, held in its tag.
     */
    final void addFullScreenListenerToPlayer
            ( final YouTubePlayer youTubePlayer, final YouTubePlayerView youTubePlayerView,final String youtubeid) {
        youTubePlayerView.removeFullScreenListener((YouTubePlayerFullScreenListener) youTubePlayerView.getTag());
        YouTubePlayerFullScreenListener listener = new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // The extracted id, not the full URL, goes under "videoURL", and it is null when
                // getIdVideo found no match.
                Intent intent=new Intent(context, PlayVideoActivity.class);
                intent.putExtra("videoURL", youtubeid);
                context.startActivity(intent);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {

            }
        };
        youTubePlayerView.setTag(listener);
        youTubePlayerView.addFullScreenListener(listener);
    }

    // Extracts the 11-character YouTube video id from a URL, or returns null
    final String getIdVideo(String videoURL) {

        // Matches http or https, an optional single subdomain label, then either youtu.be/ or
        // youtube.com followed by any non-space run that ends in a character that is not a word
        // character or hyphen, such as "=" or "/". Group 1 takes the next 11 word or hyphen
        // characters, which must be followed by a non-id character or the end. The negative
        // lookahead rejects a match inside an HTML attribute or link text, and the trailing class
        // consumes query characters.
        String pattern = "https?://(?:[0-9A-Z-]+\\.)?(?:youtu\\.be/|youtube\\.com\\S*[^\\w\\-\\s])" +
                "([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|</a>))" +
                "[?=&+%\\w]*";

        // Case-insensitive matching is needed because the subdomain class lists only upper-case
        // letters, and hosts may be written in any case.
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        // A null URL throws NullPointerException here.
        Matcher matcher = compiledPattern.matcher(videoURL);

        // find() searches anywhere in the string and takes the first match: a youtu.be address
        // whose path is abcdefghijk followed by ?t=5 gives "abcdefghijk".
        if (matcher.find())
            return   matcher.group(1);
        else return null;

    }


    @Override
    public int getItemCount() {
        return downloadList.size();
    }



    /**
     * Holds the views of one download_items_youtube row, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle ;
        ImageView  imageViewItems,playButton;
        TagContainerLayout mTagContainerLayout;
        YouTubePlayerView youTubePlayerView;

        public ViewHolder(View view) {
            super(view);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            playButton = view.findViewById(R.id.btnPlay);
            imageViewItems = view.findViewById(R.id.imageViewItem);
            youTubePlayerView = view.findViewById(R.id.youtube_view);
            mTagContainerLayout =  view.findViewById(R.id.tagcontainerLayout);
            // Set once per holder, so every tag chip has no background fill.
            mTagContainerLayout.setTagBackgroundColor(Color.TRANSPARENT);
        }
    }




}
