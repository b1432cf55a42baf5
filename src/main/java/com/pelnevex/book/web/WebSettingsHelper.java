package com.pelnevex.book.web;

import android.webkit.WebSettings;

import com.talvevik.support.webkit.WebSettingsCompat;

/** The settings that the app's web views share. */
public final class WebSettingsHelper {
    private WebSettingsHelper() {
    }

    /** Scripts, DOM storage and the cache that the store pages need, set through the web view compat. */
    public static void applyDefaults(WebSettings settings) {
        WebSettingsCompat compat = WebSettingsCompat.create(settings);
        compat.enableJavaScript();
        compat.enableDomStorage();
        compat.enableDatabase();
        compat.setDefaultCacheMode();
        compat.enableAppCache();
        compat.applyAppCacheMaxSize();
        settings.setDefaultTextEncodingName("utf-8");
    }

    public static void applyBaseSettings(WebSettings settings) {
        applyDefaults(settings);
    }

    public static void configure(WebSettings settings) {
        applyDefaults(settings);
    }

    public static void applyExtras(WebSettings settings) {
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    public static void applyZoomSettings(WebSettings settings) {
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /** The pages keep their storage where the system puts it; they get file and DOM storage access. */
    public static void setStoragePath(WebSettings settings, String path) {
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
    }

    public static void setCachePath(WebSettings settings, String path) {
        setStoragePath(settings, path);
    }

    public static void applyCachePath(WebSettings settings, String path) {
        setStoragePath(settings, path);
    }
}
