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
        if (Build.VERSION.SDK_INT < 33) {
            invokeAppCache(settings, "setAppCacheEnabled", boolean.class, true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public static void setAppCacheMaxSize(final WebSettings settings) {
        if (Build.VERSION.SDK_INT < 33) {
            invokeAppCache(settings, "setAppCacheMaxSize", long.class, 1024 * 1024 * 8L);// 8M
        }
    }

    private static void invokeAppCache(final WebSettings settings, final String name,
                                       final Class<?> type, final Object value) {
        try {
            WebSettings.class.getMethod(name, type).invoke(settings, value);
        } catch (Exception e) {
            // the setting is not available on this WebView
        }
    }

    public static void enableLoadWithOverviewMode(final WebSettings settings) {
        // load page size by wide view port
        settings.setLoadWithOverviewMode(true);
    }
}
