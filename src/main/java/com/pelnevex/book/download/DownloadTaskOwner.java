package com.pelnevex.book.download;

import com.pelnevex.download.ProgressListener;

/**
 * Told when an engine download has ended: one that ended well is handed to a DownloadTask,
 * which puts the file in place and starts the next download. Failures reach ErrorCallback.
 */
final class DownloadTaskOwner implements ProgressListener {

    final DownloadManagerService service;

    DownloadTaskOwner(DownloadManagerService service) {
        this.service = service;
    }

    @Override
    public final void onProgress(int id, int code) {
        DownloadData data = DownloadManagerService.activeDownloads.remove(id);
        if (data != null && code == 0) {
            new DownloadTask(this, data, id).execute();
        }
    }
}
