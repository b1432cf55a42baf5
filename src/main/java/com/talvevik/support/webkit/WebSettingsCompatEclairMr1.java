package com.talvevik.support.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
class WebSettingsCompatEclairMr1 {

    public static void enableDomStorage(final WebSettings settings) {
        settings.setDomStorageEnabled(true);
    }

    public static void enableAppCache(final WebSettings settings) {
        settings.setAppCacheEnabled(true);
    }

    public static void setAppCacheMaxSize(final WebSettings settings) {
        settings.setAppCacheMaxSize(1024 * 1024 * 8L);// 8M
    }

    public static void enableLoadWithOverviewMode(final WebSettings settings) {
        // load page size by wide view port
        settings.setLoadWithOverviewMode(true);
    }
}
