/*
 * Chained setters collect a url and the ids of a placeholder image and an error image, and into
 * carries out the load. into tags the view with the url and shows the placeholder. It then fetches
 * and decodes the image over HttpURLConnection on an IO thread and posts the result to the main
 * thread. Results are applied only while the view's tag still equals the url the load started
 * with.
 */
package com.hihonor.gamecenter.lcore.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image url into an ImageView: the placeholder shows at once, the image is fetched and
 * decoded on an IO thread and set on the main thread, and the error image shows when that fails.
 * Usage: ImageLoader.with(context).load(url).placeholder(id).error(id).into(imageView).
 */
public final class ImageLoader {
    /**
     * Default image shown while loading and on failure.
     */
    public static final int PLACEHOLDER = R.drawable.gcjoint_sdk_image_placeholder;
    private static final String TAG = "ImageLoader";
    /**
     * Used for both the connect timeout and the read timeout, each 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    private String url;
    /**
     * An id of 0 means that image is not set at all.
     */
    private int placeholderId;
    private int errorId;

    private ImageLoader() {
    }

    /**
     * The context is not kept; each call returns a fresh builder, so settings from one load never
     * carry into another.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int drawableId) {
        this.placeholderId = drawableId;
        return this;
    }

    public ImageLoader error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    public void into(ImageView imageView) {
        into(imageView, null);
    }

    /**
     * The view remembers the url it was last asked to show, so a late answer for an older url is
     * dropped.
     */
    public void into(ImageView imageView, ImageLoadCallback callback) {
        // The url is held in a local, so a later load() on the same builder cannot change what
        // this task fetches or compares.
        final String target = url;
        imageView.setTag(target);
        if (placeholderId != 0) {
            imageView.setImageResource(placeholderId);
        }
        // A null or empty url fails at once, without starting a thread.
        if (TextUtils.isEmpty(target)) {
            onFailed(imageView, target, callback);
            return;
        }
        ThreadPoolManager.INSTANCE.executeIo(() -> {
            Bitmap bitmap = fetch(target);
            ThreadPoolManager.runOnMainThread(() -> {
                // A null bitmap goes through onFailed, which does its own tag check. A stale
                // success is dropped without calling the callback.
                if (bitmap == null) {
                    onFailed(imageView, target, callback);
                } else if (java.util.Objects.equals(target, imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onLoadSuccess();
                    }
                }
            });
        });
    }

    private void onFailed(ImageView imageView, String target, ImageLoadCallback callback) {
        // The view has since been tagged with another url, so both the view and the callback are
        // left alone.
        if (!java.util.Objects.equals(target, imageView.getTag())) {
            return;
        }
        if (errorId != 0) {
            imageView.setImageResource(errorId);
        }
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    private static Bitmap fetch(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream inputStream = connection.getInputStream()) {
                // decodeStream yields null for data it cannot decode, which into treats as a
                // failure.
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            GCLog.Companion.e(TAG, "load image failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
