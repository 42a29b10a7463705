package com.hihonor.adsdk.video;

/**
 * Every method is abstract, so an implementer must supply all eleven callbacks. Compared with
 * OnVideoPlayListener, onVideoPrepared receives two longs and onVideoError adds trackBase.
 */
public interface OnVideoStatusChangeListener {

    /**
     * on video prepared
     */
    void onVideoPrepared(long d, long p);

    /**
     * on video start
     */
    void onVideoStart();

    /**
     * on video pause
     */
    void onVideoPause();

    /**
     * on video resume
     */
    void onVideoResume();

    /**
     * on video end
     */
    void onVideoEnd();

    /**
     * on video prepare
     */
    void onVideoPrepare();

    /**
     * on video mute
     *
     * @param isMute mute state
     */
    void onVideoMute(boolean isMute);

    /**
     * on progress update
     *
     * @param total total length
     * @param progress video progress
     * @param secondProgress secondary progress
     */
    void onProgressUpdate(long total, long progress, long secondProgress);

    /**
     * on video error
     *
     * @param errorType 错误类型
     * @param errorCode 错误码
     * @param trackBase 跟踪值
     */
    void onVideoError(int errorType, String errorCode, int trackBase);

    /**
     * on video size changed
     *
     * @param adVideoSize {@link AdVideoSize}
     */
    void onVideoSizeChange(AdVideoSize adVideoSize);

    /**
     * onVideoBuffering
     *
     * @param isBuffering state
     */
    void onVideoBuffering(boolean isBuffering);
}
