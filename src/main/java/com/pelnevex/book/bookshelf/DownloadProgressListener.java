/*
 * Receives download callbacks and mirrors them onto the bookshelf activity. Percent progress goes
 * into pendingProgress and into the matching DownloadData in downloadingItems, and state changes
 * are written to that entry. Completion removes the entry and refreshes the shelf pages. Entries
 * are matched on both type and id (hash), while the on-screen cell is found by hash alone through
 * getPositionIndexOf and is redrawn only while atLibraryRoot is set. Completion handling and
 * onReady lock on the activity's tableAdapter; progress and state updates do not.
 */
package com.pelnevex.book.bookshelf;

import android.os.IBinder;

import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.download.DownloadData;

final class DownloadProgressListener implements DownloadCallback {
    final BookShelfActivity activity;

    DownloadProgressListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return null;
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onDownloadComplete(int type, String hash) {
        int i;
        synchronized (this.activity.tableAdapter) {
            // Drops the cached percent for this hash so a finished download no longer carries a
            // progress value; a hash that is not in the map leaves it untouched.
            if (this.activity.pendingProgress != null && !this.activity.pendingProgress.isEmpty() && this.activity.pendingProgress.containsKey(hash)) {
                this.activity.pendingProgress.remove(hash);
            }
            // Every page that is a BookShelfTableLayout is refreshed; null pages and other view
            // types are skipped.
            for (i = 0; i < this.activity.tableAdapter.getPageCount(); i++) {
                if (this.activity.tableAdapter.getPageView(i) != null && (this.activity.tableAdapter.getPageView(i) instanceof BookShelfTableLayout)) {
                    ((BookShelfTableLayout) this.activity.tableAdapter.getPageView(i)).refresh();
                }
            }
            if (this.activity.hasActiveDownload() && this.activity.downloadingItems != null) {
                int size = this.activity.downloadingItems.size();
                for (i = 0; i < size; i++) {
                    DownloadData downloadData = (DownloadData) this.activity.downloadingItems.get(i);
                    // Both type and id must match. The first match is removed and the method
                    // returns at once, so the stale size and the indices shifted by the removal
                    // are never used again.
                    if (downloadData.getType() == type && downloadData.getId().equals(hash)) {
                        this.activity.downloadingItems.remove(i);
                        // The file list is rebuilt only while the shelf shows the library root,
                        // and edit mode is re-entered after the refresh if it was active.
                        if (this.activity.atLibraryRoot) {
                            this.activity.reloadFiles();
                            this.activity.refreshCurrentPage();
                            if (this.activity.editMode) {
                                this.activity.enterEditMode();
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onPercentProgress(int type, String hash, int progress) {
        if (this.activity.pendingProgress != null) {
            // The raw progress is divided by 10 and truncated before it is stored, so 457 becomes
            // 45. pendingProgress gets this value even when the shelf is not at the library root.
            this.activity.pendingProgress.put(hash, (int) (progress / 10.0f));
        }
        if (this.activity.atLibraryRoot && this.activity.hasActiveDownload() && this.activity.downloadingItems != null) {
            int progressPercent = (int) (progress / 10.0f);
            int size = this.activity.downloadingItems.size();
            int i = 0;
            // Linear scan for the first entry whose type and id both match; i ends equal to size
            // when none does.
            while (i < size && (((DownloadData) this.activity.downloadingItems.get(i)).getType() != type || !((DownloadData) this.activity.downloadingItems.get(i)).getId().equals(hash))) {
                i++;
            }
            // If no entry matches, state stays 0 and the cell is still redrawn with the new
            // percent, as long as its hash has a position.
            int state = 0;
            if (i < size) {
                DownloadData data = (DownloadData) this.activity.downloadingItems.get(i);
                data.setProgress(progressPercent);
                state = data.getState();
            }
            int itemPosition = BookShelfActivity.getPositionIndexOf(this.activity, hash);
            if (itemPosition != -1) {
                BookShelfActivity.updateDownloadProgress(this.activity, itemPosition, state, progressPercent);
            }
        }
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onFileSizeChanged(int type, String hash, long offset) {
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onBytesProgress(int type, String hash, long total, long received) {
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onReady() {
        // atLibraryRoot is tested before the lock is taken and again inside it, together with
        // isEnable, so the reload is skipped if either changed while this call was waiting.
        if (this.activity.atLibraryRoot) {
            synchronized (this.activity.tableAdapter) {
                if (this.activity.isEnable() && this.activity.atLibraryRoot) {
                    this.activity.reloadFiles();
                    this.activity.refreshCurrentPage();
                }
            }
        }
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onDownloadResumed(int type, String hash) {
        // Each state callback forwards its own fixed state code to updateState for the matching
        // entry.
        updateState(type, hash, 1);
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onDownloadError(int type, String hash) {
        updateState(type, hash, 5);
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onDownloadPaused(int type, String hash) {
        updateState(type, hash, 3);
    }

    @Override // com.pelnevex.book.download.DownloadCallback
    public final void onDownloadRemoved(int type, String hash) {
        updateState(type, hash, 0);
    }

    /**
     * Writes the state to every entry matching type and hash, because the loop does not stop at
     * the first match. The cell is redrawn with the entry's stored progress only at the library
     * root and only when the hash has a position.
     */
    private void updateState(int type, String hash, int state) {
        if (this.activity.hasActiveDownload() && this.activity.downloadingItems != null) {
            int size = this.activity.downloadingItems.size();
            for (int i = 0; i < size; i++) {
                DownloadData data = (DownloadData) this.activity.downloadingItems.get(i);
                if (data.getType() == type && data.getId().equals(hash)) {
                    data.setState(state);
                    int position = BookShelfActivity.getPositionIndexOf(this.activity, hash);
                    if (this.activity.atLibraryRoot && position != -1) {
                        BookShelfActivity.updateDownloadProgress(this.activity, position, state, data.getProgress());
                    }
                }
            }
        }
    }
}
