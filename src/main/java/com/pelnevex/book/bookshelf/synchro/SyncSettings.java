/*
 * Holds the user's sync choices as plain mutable fields: upload, download and merge toggles, a
 * frequency gear and a timestamp.
 */
package com.pelnevex.book.bookshelf.synchro;

import com.pelnevex.book.R;

/**
 * 同步设置。
 */
public final class SyncSettings
{
    /**
     * Defaults start with download selected and with upload and merge cleared.
     */
    private boolean uploadSelected = false;
    private boolean downloadSelected = true;
    private boolean mergeSelected = false;
    /**
     * Index of the chosen frequency. The shelf screen passes it straight to its gear bar, and no
     * range check is made here.
     */
    private int     gear;                    // 频率
    private long    timestamp;

    /**
     * Maps a toggle button's view id to the matching flag, so a caller can store a button's state
     * by its id. Unknown ids are ignored.
     */
    public final void setSelected(int id, boolean selected) {
        switch (id) {
        case R.id.sync_merge_btn:
            this.mergeSelected = selected;
            break;
        case R.id.sync_upload_btn:
            this.uploadSelected = selected;
            break;
        case R.id.sync_download_btn:
            this.downloadSelected = selected;
            break;
        default:
            break;
        }
    }

    /**
     * @return the uploadSelected
     */
    public final boolean isUploadSelected() {
        return uploadSelected;
    }

    /**
     * @param uploadSelected
     *            the uploadSelected to set
     */
    public final void setUploadSelected(boolean uploadSelected) {
        this.uploadSelected = uploadSelected;
    }

    /**
     * @return the gear
     */
    public final int getGear() {
        return gear;
    }

    /**
     * @param gear
     *            the gear to set
     */
    public final void setGear(int gear) {
        this.gear = gear;
    }

    /**
     * @return the downloadSelected
     */
    public final boolean isDownloadSelected() {
        return downloadSelected;
    }

    /**
     * @param downloadSelected
     *            the downloadSelected to set
     */
    public final void setDownloadSelected(boolean downloadSelected) {
        this.downloadSelected = downloadSelected;
    }

    /**
     * @return the mergeSelected
     */
    public final boolean isMergeSelected() {
        return mergeSelected;
    }

    /**
     * @param mergeSelected
     *            the mergeSelected to set
     */
    public final void setMergeSelected(boolean mergeSelected) {
        this.mergeSelected = mergeSelected;
    }

    /**
     * The timestamp is stored and returned as given; this class fixes no unit for it.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
