/*
 * Relays one APK download's events to PushAppDownloadService under a fixed notification id. The
 * total size is recorded at start, progress is posted in tenths, and success or failure is
 * reported. Every report except the size is skipped once the owning download task is cancelled.
 */
package com.pelnevex.book.common;

import com.pelnevex.book.download.DownloadRequestCallback;

import java.io.File;

/**
 * Callback for an apk download started by PushAppDownloadService; reports
 * progress, completion and errors back to the service.
 */
final class ApkDownloadCallback extends DownloadRequestCallback {
    final GridItemClickListener task;
    private final int notifyId;
    private final String url;
    private final String title;
    private final String packageName;
    private final File apkFile;

    ApkDownloadCallback(GridItemClickListener task, int notifyId, String url,
            String title, String packageName, File apkFile) {
        this.task = task;
        this.notifyId = notifyId;
        this.url = url;
        this.title = title;
        this.packageName = packageName;
        this.apkFile = apkFile;
    }

    @Override
    public void onSuccess(Object object, String fileName) {
        if (!task.downloadTask.isCancelled())
            PushAppDownloadService.downloadSucceeded(task.downloadTask.service, url, notifyId,
                    title, packageName);
    }

    @Override
    public void onStart(int total) {
        super.onStart(total);
        // Keyed by notification id, the same id the progress and result reports use.
        PushAppDownloadService.fileSizes.put(notifyId, total);
    }

    @Override
    public void onError(int statusCode, Exception e) {
        if (!task.downloadTask.isCancelled()) {
            task.downloadTask.service.onDownloadFailed(notifyId, title, apkFile);
        }
    }

    @Override
    public void onStop(int percent) {
        // Only whole multiples of ten are posted, scaled to 0..10: percent 40 posts 4, while 45
        // posts nothing.
        if (!task.downloadTask.isCancelled() && percent % 10 == 0) {
            PushAppDownloadService.postProgress(task.downloadTask.service, notifyId, percent / 10, title);
        }
    }
}
