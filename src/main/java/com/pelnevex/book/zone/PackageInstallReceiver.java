/*
 * Reloads the browser activity's web view when a watched app has been downloaded, installed or
 * replaced. The URL it loads is the one mapped to that package in mParams.
 */
package com.pelnevex.book.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PackageInstallReceiver extends BroadcastReceiver {
    final ShowInfoBrowserActivity activity;

    PackageInstallReceiver(ShowInfoBrowserActivity activity) {
        this.activity = activity;
    }

    private void loadUrlForPackage(String packageName) {
        String url;
        // Because of short-circuiting, mParams is read only for a non-empty package name. Nothing
        // loads when there is no mapping or once the activity is finishing.
        if (!TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(url = activity.mParams.get(packageName))
                && !activity.isFinishing()) {
            activity.mWebView.loadUrl(url);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "htds.thirdapp.intent.action.DOWNLOAD_FINISH")) {
            String packageName = intent.getStringExtra("packageName");
            loadUrlForPackage(packageName);
        } else if ((TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED")
                || TextUtils.equals(action, "android.intent.action.PACKAGE_REPLACED"))) {
            // Package broadcasts carry a package: URI, so the scheme-specific part of
            // "package:com.example.app" gives "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            loadUrlForPackage(packageName);
        }
    }
}
