/*
 * An immutable width and height fixed at construction, stored exactly as given, with no check for
 * zero or negative values.
 */
package com.hihonor.adsdk.video;

/**
 * The size of a video, in pixels.
 */
public class AdVideoSize {
    private final int width;
    private final int height;

    public AdVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
