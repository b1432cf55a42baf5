/*
 * Shows the loading view, runs a background step on the first URL argument, then loads the task's
 * own url on the UI thread.
 */
package com.pelnevex.book.zone;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

final class UrlLoadTask extends AsyncTask {
    final ShowInfoBrowserActivity activity;
    private final String url;

    UrlLoadTask(ShowInfoBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Only the first argument is used: a non-empty one is made absolute and passed to
     * ThirdLoginTask.start. The result is always true.
     */
    private static Boolean recordVisitedUrl(String... urls) {
        if (urls != null && urls.length > 0) {
            String decoded = urls[0];
            if (!TextUtils.isEmpty(decoded)) {
                String encodedUrl = UrlUtil.toAbsoluteUrl(decoded);
                com.pelnevex.book.zone.sessionmanage.task.ThirdLoginTask.start(encodedUrl);
            }
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params array is cast to String[], so execute must be given a String[].
        return recordVisitedUrl((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.hideLoadingView();
        if (activity.mWebView != null) {
            // If the shown page differs from url and history can go back, the page reloads.
            // Otherwise url is made absolute, stored in currentUrl and loaded.
            if (activity.currentUrl != null && !activity.currentUrl.equals(url)
                    && !activity.shouldSkipHistoryBack(url) && activity.mWebView.canGoBack()) {
                activity.mWebView.reload();
            } else {
                activity.currentUrl = UrlUtil.toAbsoluteUrl(url);
                activity.mWebView.loadUrl(activity.currentUrl);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingView();
    }
}
