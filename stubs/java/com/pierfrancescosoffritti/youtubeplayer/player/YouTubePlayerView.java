/*
 * Stand-in for the YouTube player library's view (not served here). A video renderer is not
 * rebuilt: the view shows which video is cued or playing, a YouTube label, and a full-screen
 * control that calls the full-screen listeners.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends LinearLayout {

    private final TextView state, youTubeLabel;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private boolean fullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        state = new TextView(context);
        youTubeLabel = new TextView(context);
        youTubeLabel.setText("YouTube");
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        addView(state);
        addView(youTubeLabel);
        addView(fullScreenButton);
    }

    public PlayerUIController getPlayerUIController() {
        return new PlayerUIController();
    }

    public class PlayerUIController {
        public void showYouTubeButton(boolean show) {
            youTubeLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hands a player to the listener at once; the player's listeners get onReady on the next
     * main-thread turn.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored in this stub; the library uses it to watch connectivity
        // and resume the player.
        final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
        initListener.onInitSuccess(new YouTubePlayer() {
            @Override
            public void addListener(AbstractYouTubePlayerListener listener) {
                listeners.add(listener);
            }

            @Override
            public void cueVideo(String videoId, float startSeconds) {
                // startSeconds is ignored here and in loadVideo, unlike the library, which starts
                // the video from that second.
                state.setText("Cued: " + videoId);
            }

            @Override
            public void loadVideo(String videoId, float startSeconds) {
                state.setText("Playing: " + videoId);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AbstractYouTubePlayerListener listener : listeners) {
                listener.onReady();
            }
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }
}
