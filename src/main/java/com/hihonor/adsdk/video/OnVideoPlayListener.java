package com.hihonor.adsdk.video;

/**
 * Every callback has an empty default body, so a subclass overrides only what it needs. Unlike
 * OnVideoStatusChangeListener, onVideoPrepared takes no arguments and onVideoError has no
 * trackBase. Being abstract, it is used through a subclass or an anonymous class.
 */
public abstract class OnVideoPlayListener {

    /**
     * on video prepared
     */
    public void onVideoPrepared() {
    }

    /**
     * on video prepare
     */
    public void onVideoPrepare() {
    }

    /**
     * on video play
     */
    public void onVideoStart() {
    }

    /**
     * on video pause
     */
    public void onVideoPause() {
    }

    /**
     * on video resume
     */
    public void onVideoResume() {
    }

    /**
     * onVideoMute
     *
     * @param isMute mute state
     */
    public void onVideoMute(boolean isMute) {
    }

    /**
     * on video end
     */
    public void onVideoEnd() {
    }

    /**
     * the progress info of video has changed, you can update ui progress or other info
     *
     * @param total         total time
     * @param playPosition  current play position
     * @param bufferedPosition buffered time position
     */
    public void onProgressUpdate(final long total, final long playPosition,
            final long bufferedPosition) {
    }

    /**
     * video error
     *
     * @param errorType      the error type
     * @param errorCode      the error code
     */
    public void onVideoError(int errorType, String errorCode) {
    }

    /**
     * It will reback size of current video
     *
     * @param size {@link AdVideoSize} size of video
     */
    public void onVideoSizeChange(final AdVideoSize size) {

    }

    /**
     * onVideoBuffer
     *
     * @param isBuffering buffering state
     */
    public void onVideoBuffering(boolean isBuffering) {
    }
}
