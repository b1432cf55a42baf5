/*
 * Applies one fixed view setup and one fixed set of web settings to a single WebView. The factory
 * stores the view and picks an impl from the running SDK level. On API 11 and up, the HoneyComb
 * impl runs the shared view setup and then moves the view onto a software layer; below that, only
 * the shared setup runs. configureSettings is the same at every level: it builds a
 * WebSettingsCompat, which makes its own version choice, and pushes each setting through it. The
 * two public calls are independent.
 */
package com.talvevik.support.webkit;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

class WebInitCompat {

    public static WebInitCompat create(final WebView webView) {
        return new WebInitCompat(webView);
    }

    private final WebApiCompatImpl impl;
    private final WebView webView;

    private WebInitCompat(final WebView webView) {
        this(Build.VERSION.SDK_INT, webView);
    }

    /**
     * Picks the impl once: for example, apiLevel 11 or 16 gets HoneyCombWebApiCompatImpl and
     * apiLevel 10 gets EarlyWebApiCompatImpl.
     */
    private WebInitCompat(final int apiLevel, final WebView webView) {
        if (apiLevel >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneyCombWebApiCompatImpl();
        } else {
            impl = new EarlyWebApiCompatImpl();
        }
        this.webView = webView;
    }

    //--------------------------------------------------------------------------------- work ---

    public final void setupView() {
        impl.setupView(webView);
    }

    public final void configureSettings() {
        impl.configureSettings(webView);
    }

    //--------------------------------------------------------------------- impl interface ---

    interface WebApiCompatImpl {

        void setupView(WebView webView);
        void configureSettings(WebView webView);
    }

    //--------------------------------------------------------------------------- impl ---

    static class HoneyCombWebApiCompatImpl extends EarlyWebApiCompatImpl {

        /**
         * Only setupView differs from the base; configureSettings is final in the base and is
         * inherited unchanged, and the base setup runs before the layer change.
         */
        @Override
        public final void setupView(final WebView webView) {
            super.setupView(webView);

            WebInitCompatHoneyComb.useSoftwareLayer(webView);
        }
    }

    static class EarlyWebApiCompatImpl implements WebApiCompatImpl {

        @Override
        public void setupView(final WebView webView) {
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.setDrawingCacheEnabled(true);
            webView.setLongClickable(true);
            webView.setBackgroundResource(android.R.color.transparent);
            webView.setBackgroundColor(0);
            // getBackground() returns the drawable installed by setBackgroundColor just above, so
            // that call must stay before this one.
            webView.getBackground().setAlpha(150);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public final void configureSettings(final WebView webView) {
            // A new WebSettingsCompat is built on each call from the view's settings and chooses
            // its own impl from the SDK level.
            final WebSettingsCompat settingsCompat = WebSettingsCompat.create(webView);
            settingsCompat.enableJavaScript();
            settingsCompat.enableJavaScriptWindowOpen();
            settingsCompat.enableImageLoading();
            settingsCompat.disableZoom();
            settingsCompat.disableBuiltInZoomControls();
            settingsCompat.disableDisplayZoomControls();
            settingsCompat.enableWideViewPort();
            settingsCompat.enableLoadWithOverviewMode();
            settingsCompat.disableFormDataSaving();
            settingsCompat.disablePasswordSaving();
            settingsCompat.setRenderPriority(RenderPriority.HIGH);
            settingsCompat.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
            settingsCompat.enableMultipleWindows();
            settingsCompat.setDefaultCacheMode();
            settingsCompat.enableDomStorage();
            settingsCompat.enableDatabase();
            settingsCompat.enableAppCache();
            // On API 7 and above this reaches the app cache size helper, which changes nothing
            // from SDK 33 on.
            settingsCompat.applyAppCacheMaxSize();
            settingsCompat.setPluginState(WebSettingsCompat.PluginStateCompat.ON_DEMAND);
            settingsCompat.enableContentAccess();
            settingsCompat.enableFileAccess();
            settingsCompat.enableUniversalFileAccess();
        }
    }
}
