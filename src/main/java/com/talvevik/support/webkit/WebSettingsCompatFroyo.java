/*
 * Maps each PluginStateCompat constant onto the WebSettings.PluginState of the same name and
 * applies it; it needs API 8, so only FroyoWebSettingsCompatImpl and its subclasses call it.
 */
package com.talvevik.support.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import com.talvevik.support.webkit.WebSettingsCompat.PluginStateCompat;

@TargetApi(Build.VERSION_CODES.FROYO)
public class WebSettingsCompatFroyo {

    public static void setPluginState(final WebSettings settings, final PluginStateCompat pluginState) {
        // A null pluginState makes this switch throw NullPointerException.
        switch (pluginState) {
            case ON:
                settings.setPluginState(WebSettings.PluginState.ON);
                break;
            case ON_DEMAND:
                settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                break;
            case OFF:
                settings.setPluginState(WebSettings.PluginState.OFF);
                break;
        }
    }
}
