/*
 * Stand-in for the YouTube player library's listener: onReady comes once the player can take a
 * video.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {

    public void onReady() {
    }
}
