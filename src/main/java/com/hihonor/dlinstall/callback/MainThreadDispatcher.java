/*
 * Re-delivers each download and install event, which may be raised on any thread, to every
 * registered listener on the Android main thread. Each overridden callback captures its arguments
 * in a task and posts it to a handler bound to the main looper. The task then calls a private
 * static helper that copies the shared static listener list while holding the INSTANCE monitor,
 * and invokes the same callback on each entry of that copy. A single main-thread handler queues
 * the posts, so listeners see events in the order they were posted. Because each helper walks a
 * copy, a listener can add or remove listeners during delivery without breaking the loop.
 */
package com.hihonor.dlinstall.callback;

import android.os.Handler;
import android.os.Looper;

import com.hihonor.dlinstall.DownloadListener;

public final class MainThreadDispatcher implements DownloadListener {
    /**
     * Singleton that both receives the events and serves as the monitor that snapshotListeners
     * locks while copying the list.
     */
    public static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();
    /**
     * Shared registry of receivers, fanned out to in list order; it is public and static, so any
     * code can register or remove listeners.
     */
    public static final java.util.List<DownloadListener> listeners = new java.util.ArrayList<DownloadListener>();
    /**
     * Bound to the main looper when the class loads, so every posted task runs on the main thread
     * whichever thread raised the event.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onServiceShutdown() {
        // Returns at once; listeners are called later, when the main looper reaches the posted
        // task.
        handler.post(MainThreadDispatcher::notifyCompleted);
    }

    private static final void notifyCompleted() {
        // If a listener throws, the exception leaves the posted task on the main thread and the
        // later listeners in this snapshot are not called.
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onServiceShutdown();
    }

    @Override
    public void onDownloadStart(final int code, final String pkgName) {
        // The lambda captures the argument values at post time, so every listener receives the
        // same values.
        handler.post(() -> notifyDownloadStart(code, pkgName));
    }

    private static final void notifyDownloadStart(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadStart(code, pkgName);
    }

    @Override
    public void onDownloadFail(final int code, final String pkgName, final int errorCode, final String errorMsg) {
        handler.post(() -> notifyDownloadError(code, pkgName, errorCode, errorMsg));
    }

    private static final void notifyDownloadError(final int code, final String pkgName, final int errorCode, final String errorMsg) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadFail(code, pkgName, errorCode, errorMsg);
    }

    @Override
    public void onDownloadProgress(final int code, final String pkgName, final long downloaded, final long total, final float percentage) {
        // Each progress call posts its own task, with no merging or throttling, so the main thread
        // receives one task per progress report.
        handler.post(() -> notifyProgress(code, pkgName, downloaded, total, percentage));
    }

    private static final void notifyProgress(final int code, final String pkgName, final long downloaded, final long total, final float percentage) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadProgress(code, pkgName, downloaded, total, percentage);
    }

    @Override
    public void onDownloadSuccess(final int code, final String pkgName) {
        handler.post(() -> notifyDownloadDone(code, pkgName));
    }

    private static final void notifyDownloadDone(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadSuccess(code, pkgName);
    }

    @Override
    public void onInstallFail(final int code, final String pkgName, final int errorCode, final String errorMsg) {
        handler.post(() -> notifyInstallError(code, pkgName, errorCode, errorMsg));
    }

    private static final void notifyInstallError(final int code, final String pkgName, final int errorCode, final String errorMsg) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onInstallFail(code, pkgName, errorCode, errorMsg);
    }

    @Override
    public void onInstallStart(final int code, final String pkgName) {
        handler.post(() -> notifyInstallStart(code, pkgName));
    }

    private static final void notifyInstallStart(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onInstallStart(code, pkgName);
    }

    @Override
    public void onDownloadPause(final int code, final String pkgName) {
        // The posted helper passes the event on to listeners as onDownloadPause.
        handler.post(() -> notifyInstallDone(code, pkgName));
    }

    private static final void notifyInstallDone(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadPause(code, pkgName);
    }

    @Override
    public void onInstallSuccess(final int code, final String pkgName) {
        handler.post(() -> notifyInstallSuccess(code, pkgName));
    }

    private static final void notifyInstallSuccess(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onInstallSuccess(code, pkgName);
    }

    @Override
    public void onDownloadWaiting(final int code, final String pkgName) {
        // The posted helper passes the event on to listeners as onDownloadWaiting.
        handler.post(() -> notifyInstallFailed(code, pkgName));
    }

    private static final void notifyInstallFailed(final int code, final String pkgName) {
        for (final DownloadListener l : INSTANCE.snapshotListeners()) l.onDownloadWaiting(code, pkgName);
    }

    /**
     * Builds a new list on each call, so changes to the registry after the copy do not affect the
     * delivery that uses it.
     */
    public final java.util.List<DownloadListener> snapshotListeners() {
        final java.util.List<DownloadListener> snapshot = new java.util.ArrayList<DownloadListener>();
        // The copy is made while holding this object's monitor, so it sees a consistent list only
        // if writers hold the same monitor.
        synchronized (this) {
            snapshot.addAll(listeners);
        }
        return snapshot;
    }
}
