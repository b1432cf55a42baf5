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
        // SDK 33 took the application cache out of WebSettings; there the HTTP cache serves alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCacheEnabled(true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public static void setAppCacheMaxSize(final WebSettings settings) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCacheMaxSize(1024 * 1024 * 8L);// 8M
        }
    }

    public static void enableLoadWithOverviewMode(final WebSettings settings) {
        // load page size by wide view port
        settings.setLoadWithOverviewMode(true);
    }
}
