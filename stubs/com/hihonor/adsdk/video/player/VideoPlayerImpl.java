/*
 * Stand-in for the ad SDK's video player (outside code that can't be had: the player engine is not
 * served here). VideoPlayerRegistry creates and keeps one per task id; it plays nothing.
 */
package com.hihonor.adsdk.video.player;

import android.content.Context;

import com.hihonor.adsdk.video.VideoPlayer;

public class VideoPlayerImpl implements VideoPlayer {
    public VideoPlayerImpl(Context context) {
    }
}
