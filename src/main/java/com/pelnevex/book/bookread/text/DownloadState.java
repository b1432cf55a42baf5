/*
 * Holds the changing status of one chapter download (path, name, visibility, progress, a
 * DownloadResult, an outcome code and a cancel flag) through plain getters and setters, with no
 * checks or synchronization. The static isAvailable() reports whether the application context sees
 * a connected network.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.chapterdownload.DownloadResult;

public final class DownloadState {

    /** Chapters can be downloaded while the device has a network connection. */
    public static boolean isAvailable() {
        // Returns false when there is no ConnectivityManager or no active network, and true only
        // when the active network reports isConnected.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) com.pelnevex.book.ApplicationInit.appContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private String path = null;

    private String name = null;

    private boolean visible = false;

    private int progress = 0;

    private DownloadResult info = null;

    // 1: succeeded, -1: failed
    private int state = 0;

    /**
     * Kept apart from state, so a download can be cancelled and also marked succeeded or failed.
     */
    private boolean cancelled = false;

    public final boolean isSucceeded() {
        return state == 1;
    }

    public final boolean isFailed() {
        return state == -1;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final void markSucceeded() {
        state = 1;
    }

    public final void markFailed() {
        state = -1;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final DownloadResult getInfo() {
        return info;
    }

    public final void setInfo(DownloadResult info) {
        this.info = info;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        // Stored as given, with no range check.
        this.progress = progress;
    }
}
