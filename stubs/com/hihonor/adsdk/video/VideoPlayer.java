/*
 * Stand-in for the ad SDK's video player contract (outside code that can't be had: the player
 * engine is not served here). Nothing in this SDK plays video, so it names no operation.
 */
package com.hihonor.adsdk.video;

public interface VideoPlayer {
}
