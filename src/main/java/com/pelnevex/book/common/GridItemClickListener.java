package com.pelnevex.book.common;

import com.pelnevex.book.download.NetworkState;

import java.io.File;

/**
 * Runs one download of PushAppDownloadService: the app's file goes to "base.temp", which becomes
 * "base.apk" once complete.
 */
final class GridItemClickListener implements Runnable {
    final PushAppDownloadService.Job downloadTask;
    private final String url;
    private final String title;
    private final String packageName;

    GridItemClickListener(PushAppDownloadService.Job job, String url, String title, String packageName) {
        this.downloadTask = job;
        this.url = url;
        this.title = title;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        File apkFile = new File(downloadTask.base + ".apk");
        NetworkState.getInstance().download(url, downloadTask.base + ".temp",
                new ApkDownloadCallback(this, downloadTask.id, url, title, packageName, apkFile));
    }
}
