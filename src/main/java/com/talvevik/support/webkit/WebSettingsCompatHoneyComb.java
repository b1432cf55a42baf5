/*
 * Holds the API 11 settings calls, turning content access on and hiding the on-screen zoom
 * controls, reached through HoneyCombWebSettingsCompatImpl and its JellyBean subclass.
 */
package com.talvevik.support.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class WebSettingsCompatHoneyComb {

    public static void enableContentAccess(final WebSettings settings) {
        settings.setAllowContentAccess(true);
    }

    public static void disableDisplayZoomControls(final WebSettings settings) {
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
    }
}
