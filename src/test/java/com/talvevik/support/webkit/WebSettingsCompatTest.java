package com.talvevik.support.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebSettings;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store's browser screen gets its web view settings through the compat layer; on SDK 33 and
 * later, where the application cache is gone, the compat leaves it alone and keeps the HTTP cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSettingsCompatTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void theBrowserPageIsSetUpThroughTheCompat() {
        Intent open = new Intent().putExtra("code_visit_url", server.baseUrl() + "NewPanda/Help.aspx");
        ShowInfoBrowserActivity browser = Robolectric.buildActivity(ShowInfoBrowserActivity.class, open).setup().get();
        WebSettings settings = ((WebGroup) browser.findViewById(R.id.webview_group)).getInnerWebView().getSettings();

        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getDatabaseEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertFalse("SDK 33+ has no application cache to turn on",
                ((org.robolectric.fakes.RoboWebSettings) settings).getAppCacheEnabled());
    }
}
