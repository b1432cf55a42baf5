/*
 * Applies individual WebSettings values in a way that works on every API level. The constructor
 * picks one impl from a chain of subclasses (Early, EclairMr1, Froyo, HoneyComb and JellyBean).
 * Each level inherits everything below it and overrides only the operations that need its own API,
 * sending them to a level-specific helper class. Operations a level cannot perform have empty
 * bodies in the base impl, so callers may call every public method on any device and unsupported
 * ones do nothing. Each public method forwards the stored settings object to the impl, and no call
 * depends on another having been made first.
 */
package com.talvevik.support.webkit;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

public class WebSettingsCompat {

    /**
     * Reads the view's settings once; later calls act on that same WebSettings object held by the
     * new instance.
     */
    public static WebSettingsCompat create(final WebView webView) {
        return new WebSettingsCompat(webView.getSettings());
    }

    /** For callers that hold only their web view's settings. */
    public static WebSettingsCompat create(final WebSettings settings) {
        return new WebSettingsCompat(settings);
    }

    /**
     * Fixed in the constructor from the SDK level; the impls hold no fields, so all state lives in
     * the settings object.
     */
    private final WebSettingsCompatImpl impl;
    private final WebSettings settings;

    private WebSettingsCompat(final WebSettings settings) {
        this(Build.VERSION.SDK_INT, settings);
    }

    /**
     * Branches run from the highest level down so the newest matching impl wins: for example,
     * apiLevel 12 fails the JELLY_BEAN (16) test, passes HONEYCOMB (11) and gets
     * HoneyCombWebSettingsCompatImpl, while apiLevel 7 reaches EclairMr1WebSettingsCompatImpl and
     * anything below 7 gets the early impl.
     */
    private WebSettingsCompat(final int apiLevel, final WebSettings settings) {
        if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanWebSettingsCompatImpl();
        } else if (apiLevel >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneyCombWebSettingsCompatImpl();
        } else if (apiLevel >= Build.VERSION_CODES.FROYO) {
            impl = new FroyoWebSettingsCompatImpl();
        } else if (apiLevel >= Build.VERSION_CODES.ECLAIR_MR1) {
            impl = new EclairMr1WebSettingsCompatImpl();
        } else {
            impl = new EarlyWebSettingsCompatImpl();
        }
        this.settings = settings;
    }

    //--------------------------------------------------------------------------------- work ---

    public final void enableJavaScript() {
        impl.enableJavaScript(settings);
    }

    public final void enableJavaScriptWindowOpen() {
        impl.enableJavaScriptWindowOpen(settings);
    }

    public final void enableImageLoading() {
        impl.enableImageLoading(settings);
    }

    public final void disableZoom() {
        impl.disableZoom(settings);
    }

    public final void disableBuiltInZoomControls() {
        impl.disableBuiltInZoomControls(settings);
    }

    /**
     * Below API 11 this is a no-op, because only the HoneyComb impl and its subclass fill it in.
     */
    public final void disableDisplayZoomControls() {
        impl.disableDisplayZoomControls(settings);
    }

    public final void enableWideViewPort() {
        impl.enableWideViewPort(settings);
    }

    /**
     * Below API 7 nothing happens; from 7 on it turns on overview loading.
     */
    public final void enableLoadWithOverviewMode() {
        impl.enableLoadWithOverviewMode(settings);
    }

    public final void disableFormDataSaving() {
        impl.disableFormDataSaving(settings);
    }

    public final void disablePasswordSaving() {
        impl.disablePasswordSaving(settings);
    }

    public final void setRenderPriority(final RenderPriority renderPriority) {
        impl.setRenderPriority(settings, renderPriority);
    }

    public final void setLayoutAlgorithm(final LayoutAlgorithm layoutAlgorithm) {
        impl.setLayoutAlgorithm(settings, layoutAlgorithm);
    }

    public final void enableMultipleWindows() {
        impl.enableMultipleWindows(settings);
    }

    public final void setDefaultCacheMode() {
        impl.setDefaultCacheMode(settings);
    }

    /**
     * Does nothing below API 7, like enableAppCache and applyAppCacheMaxSize.
     */
    public final void enableDomStorage() {
        impl.enableDomStorage(settings);
    }

    public final void enableDatabase() {
        impl.enableDatabase(settings);
    }

    public final void enableAppCache() {
        impl.enableAppCache(settings);
    }

    /**
     * From API 7 the helper sets an 8 MB limit, 1024 * 1024 * 8 = 8388608 bytes, but only while
     * the SDK level is below 33; otherwise nothing changes.
     */
    public final void applyAppCacheMaxSize() {
        impl.applyAppCacheMaxSize(settings);
    }

    /**
     * The compat enum is translated to WebSettings.PluginState only on API 8 and above; earlier
     * levels ignore the value.
     */
    public final void setPluginState(final PluginStateCompat pluginState) {
        impl.setPluginState(settings, pluginState);
    }

    /**
     * Applies only on API 11 and above.
     */
    public final void enableContentAccess() {
        impl.enableContentAccess(settings);
    }

    public final void enableFileAccess() {
        impl.enableFileAccess(settings);
    }

    /**
     * This and enableUniversalFileAccess are no-ops below API 16.
     */
    public final void enableFileAccessFromFileUrls() {
        impl.enableFileAccessFromFileUrls(settings);
    }

    /**
     * On API 16 and above the helper calls setAllowUniversalAccessFromFileURLs with false, so this
     * leaves that access off.
     */
    public final void enableUniversalFileAccess() {
        impl.enableUniversalFileAccess(settings);
    }

    //--------------------------------------------------------------------------------- enum ---

    public enum ZoomDensityCompat {
        FAR,
        MEDIUM,
        CLOSE,
    }

    /**
     * Version-neutral plugin states; WebSettingsCompatFroyo maps each constant to the
     * WebSettings.PluginState of the same name.
     */
    public enum PluginStateCompat {
        ON,
        ON_DEMAND,
        OFF,
    }

    //--------------------------------------------------------------------- impl interface ---

    interface WebSettingsCompatImpl {

        void enableJavaScript(WebSettings settings);
        void enableJavaScriptWindowOpen(WebSettings settings);
        void enableImageLoading(WebSettings settings);
        void disableZoom(WebSettings settings);
        void disableBuiltInZoomControls(WebSettings settings);
        void disableDisplayZoomControls(WebSettings settings);
        void enableWideViewPort(WebSettings settings);
        void enableLoadWithOverviewMode(WebSettings settings);
        void disableFormDataSaving(WebSettings settings);
        void disablePasswordSaving(WebSettings settings);
        void setRenderPriority(WebSettings settings, RenderPriority renderPriority);
        void setLayoutAlgorithm(WebSettings settings, LayoutAlgorithm layoutAlgorithm);
        void enableMultipleWindows(WebSettings settings);
        void setDefaultCacheMode(WebSettings settings);
        void enableDomStorage(WebSettings settings);
        void enableDatabase(WebSettings settings);
        void enableAppCache(WebSettings settings);
        void applyAppCacheMaxSize(WebSettings settings);
        void setPluginState(WebSettings settings, PluginStateCompat pluginState);
        void enableContentAccess(WebSettings settings);
        void enableFileAccess(WebSettings settings);
        void enableFileAccessFromFileUrls(WebSettings settings);
        void enableUniversalFileAccess(WebSettings settings);
    }

    //--------------------------------------------------------------------------- impl ---

    static class JellyBeanWebSettingsCompatImpl extends HoneyCombWebSettingsCompatImpl {

        @Override
        public final void enableFileAccessFromFileUrls(WebSettings settings) {
            WebSettingsCompatJellyBean.enableFileAccessFromFileUrls(settings);
        }

        @Override
        public final void enableUniversalFileAccess(WebSettings settings) {
            WebSettingsCompatJellyBean.enableUniversalFileAccess(settings);
        }
    }

    /**
     * Adds the API 11 operations; the overrides are final, so JellyBean inherits them unchanged.
     */
    static class HoneyCombWebSettingsCompatImpl extends FroyoWebSettingsCompatImpl {

        @Override
        public final void disableDisplayZoomControls(WebSettings settings) {
            WebSettingsCompatHoneyComb.disableDisplayZoomControls(settings);
        }

        @Override
        public final void enableContentAccess(WebSettings settings) {
            WebSettingsCompatHoneyComb.enableContentAccess(settings);
        }
    }

    /**
     * Adds plugin state, which needs API 8.
     */
    static class FroyoWebSettingsCompatImpl extends EclairMr1WebSettingsCompatImpl {

        @Override
        public final void setPluginState(WebSettings settings, PluginStateCompat pluginState) {
            WebSettingsCompatFroyo.setPluginState(settings, pluginState);
        }
    }

    /**
     * Adds the API 7 operations; applyAppCacheMaxSize maps to the helper's setAppCacheMaxSize.
     */
    static class EclairMr1WebSettingsCompatImpl extends EarlyWebSettingsCompatImpl {

        @Override
        public final void enableLoadWithOverviewMode(WebSettings settings) {
            WebSettingsCompatEclairMr1.enableLoadWithOverviewMode(settings);
        }

        @Override
        public final void enableDomStorage(WebSettings settings) {
            WebSettingsCompatEclairMr1.enableDomStorage(settings);
        }

        @Override
        public final void enableAppCache(WebSettings settings) {
            WebSettingsCompatEclairMr1.enableAppCache(settings);
        }

        @Override
        public final void applyAppCacheMaxSize(WebSettings settings) {
            WebSettingsCompatEclairMr1.setAppCacheMaxSize(settings);
        }
    }

    /**
     * Base of the chain: operations available at every level are final here and call WebSettings
     * directly, while those needing a newer API have empty bodies that higher-level subclasses
     * override.
     */
    static class EarlyWebSettingsCompatImpl implements WebSettingsCompatImpl {

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public final void enableJavaScript(final WebSettings settings) {
            settings.setJavaScriptEnabled(true);
        }

        @Override
        public final void enableJavaScriptWindowOpen(final WebSettings settings) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        @Override
        public final void enableImageLoading(final WebSettings settings) {
            settings.setLoadsImagesAutomatically(true);
        }

        @Override
        public final void disableZoom(final WebSettings settings) {
            // 是否支持缩放，该属性默认为true，和 setBuiltInZoomControls 有什么不同？
            settings.setSupportZoom(false);
        }

        @Override
        public final void disableBuiltInZoomControls(final WebSettings settings) {
            // 是否使用内置的缩放机制，内置的缩放机制包括屏幕缩放控件（zoom in/out）和多点缩放(multi-touch)
            settings.setBuiltInZoomControls(false);
        }

        /**
         * Left empty so that devices below API 11 skip the call; the HoneyComb impl overrides it.
         */
        @Override
        public void disableDisplayZoomControls(final WebSettings settings) {

        }

        @Override
        public final void enableWideViewPort(final WebSettings settings) {
            settings.setUseWideViewPort(true);
        }

        @Override
        public void enableLoadWithOverviewMode(final WebSettings settings) {

        }

        @Override
        public final void disableFormDataSaving(final WebSettings settings) {
            settings.setSaveFormData(false);
        }

        @Override
        public final void disablePasswordSaving(final WebSettings settings) {
            settings.setSavePassword(false);
        }

        @Override
        public final void setRenderPriority(final WebSettings settings, final RenderPriority renderPriority) {
            settings.setRenderPriority(renderPriority);
        }

        @Override
        public final void setLayoutAlgorithm(final WebSettings settings, final LayoutAlgorithm layoutAlgorithm) {
            settings.setLayoutAlgorithm(layoutAlgorithm);
        }

        @Override
        public final void enableMultipleWindows(final WebSettings settings) {
            // 启用或禁用 WebView 是否支持多窗口
            settings.setSupportMultipleWindows(true);
        }

        /**
         * LOAD_DEFAULT lets the WebView use its cache according to normal HTTP cache rules.
         */
        @Override
        public final void setDefaultCacheMode(final WebSettings settings) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        /**
         * The empty bodies from here on are the no-op defaults for levels that lack the API; each
         * is overridden by the first subclass level that supports it.
         */
        @Override
        public void enableDomStorage(final WebSettings settings) {

        }

        @Override
        public final void enableDatabase(final WebSettings settings) {
            settings.setDatabaseEnabled(true);
        }

        @Override
        public void enableAppCache(final WebSettings settings) {

        }

        @Override
        public void applyAppCacheMaxSize(final WebSettings settings) {

        }

        @Override
        public void setPluginState(final WebSettings settings, final PluginStateCompat pluginState) {

        }

        @Override
        public void enableContentAccess(final WebSettings settings) {

        }

        /**
         * setAllowFileAccess exists at every level, so this one is final in the base.
         */
        @Override
        public final void enableFileAccess(final WebSettings settings) {
            settings.setAllowFileAccess(true);
        }

        @Override
        public void enableFileAccessFromFileUrls(final WebSettings settings) {

        }

        @Override
        public void enableUniversalFileAccess(final WebSettings settings) {

        }
    }
}
