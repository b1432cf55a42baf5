package com.pelnevex.book.zone;

import com.pelnevex.book.download.DownloadData;

/**
 * Process-wide download state, reached through getInstance. The fields have no synchronization.
 */
public final class DownloadStateHolder {
    private boolean active = false;
    private DownloadData downloadData;
    private boolean pending = false;
    /**
     * Starts as true, and markReady can only set it true again.
     */
    private boolean ready = true;
    private boolean cancelled = false;
    private boolean hidden = false;

    private DownloadStateHolder() {
    }

    // Lets the lazy holder class create the single instance
    DownloadStateHolder(byte unused) {
        this();
    }

    /**
     * Always returns the one instance held by DownloadStateSingleton.
     */
    public static DownloadStateHolder getInstance() {
        return DownloadStateSingleton.instance;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final DownloadData getDownloadData() {
        return downloadData;
    }

    public final void setDownloadData(DownloadData downloadData) {
        this.downloadData = downloadData;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void markReady() {
        ready = true;
    }

    /** Set when the store is left with "back" to an earlier page; picks the open animations. */
    private boolean backNavigation = false;
    /** A download asked for while the store was not in front; started by the next intent. */
    private DownloadData pendingDownload;

    public final boolean isBackNavigation() {
        return backNavigation;
    }

    public final void setBackNavigation(boolean backNavigation) {
        this.backNavigation = backNavigation;
    }

    public final void clearBackNavigation() {
        backNavigation = false;
    }

    public final DownloadData getPendingDownload() {
        return pendingDownload;
    }

    public final void setPendingDownload(DownloadData pendingDownload) {
        this.pendingDownload = pendingDownload;
    }

    public final boolean isPending() {
        return pending;
    }
}
