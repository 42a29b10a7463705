/*
 * Keeps VideoPlayer instances in a static map keyed by task id, so separate callers sharing an id
 * reach the same player. createPlayer always builds a new VideoPlayerImpl and overwrites any entry
 * under that id; getPlayer returns null and remove does nothing for unknown ids.
 */
package com.hihonor.adsdk.video;

import android.content.Context;
import android.util.ArrayMap;

import com.hihonor.adsdk.video.player.VideoPlayerImpl;

import java.util.Map;

public class VideoPlayerRegistry {
    private static final Map<String, VideoPlayer> players = new ArrayMap<>();

    public static VideoPlayer getPlayer(String taskId) {
        if (hasPlayer(taskId)) {
            return players.get(taskId);
        }

        return null;
    }

    public static boolean hasPlayer(String taskId) {
        return players.containsKey(taskId);
    }

    public static void remove(String id) {
        if (!hasPlayer(id)) {
            return;
        }
        players.remove(id);
    }

    public static VideoPlayer createPlayer(Context context, String id) {
        VideoPlayerImpl videoPlayer = new VideoPlayerImpl(context);
        players.put(id, videoPlayer);

        return videoPlayer;
    }
}
