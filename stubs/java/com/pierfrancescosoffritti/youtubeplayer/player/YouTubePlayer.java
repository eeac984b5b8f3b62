/*
 * Stand-in for the YouTube player library's player (not served here; no video is rendered): it
 * tells its view which video is cued or playing.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {

    void addListener(AbstractYouTubePlayerListener listener);

    void cueVideo(String videoId, float startSeconds);

    void loadVideo(String videoId, float startSeconds);
}
