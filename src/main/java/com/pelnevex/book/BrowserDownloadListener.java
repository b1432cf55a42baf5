package com.pelnevex.book;

import android.webkit.DownloadListener;

import com.pelnevex.book.download.NetworkState;

/** A link that a page offers for download is downloaded by the app. */
final class BrowserDownloadListener implements DownloadListener {
    final BaseBrowserActivity activity;

    BrowserDownloadListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        NetworkState.download(activity, url);
    }
}
