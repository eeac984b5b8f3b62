/*
 * Reads a video id from the "videoURL" extra, initialises the player view of the layout and, once
 * the player reports ready, loads that id from second 0. The listener holds the id, so loading
 * waits for onReady.
 */
package com.school.brv.downloads.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.school.brv.R;

/**
 * Full-screen player for the video id passed under "videoURL".
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video_activity);
        // Null when the extra is missing; it is passed to loadVideo unchanged.
        final String videoId = getIntent().getStringExtra("videoURL");
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        youTubePlayerView.initialize(player -> player.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                // Start time 0 plays the video from its beginning.
                player.loadVideo(videoId, 0);
            }
        }), true);
    }
}
