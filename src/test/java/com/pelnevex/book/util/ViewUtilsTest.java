package com.pelnevex.book.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared helpers the screens lean on: the server setting, URLs, click debouncing, opening a page. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    private String server;

    @Before
    public void keepServer() {
        server = System.getProperty(ConfigManager.SERVER_PROPERTY);
    }

    @After
    public void restoreServer() {
        if (server == null) {
            System.clearProperty(ConfigManager.SERVER_PROPERTY);
        } else {
            System.setProperty(ConfigManager.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void serverSettingPointsTheUrlsElsewhere() {
        System.clearProperty(ConfigManager.SERVER_PROPERTY);
        assertEquals(ApplicationInit.baseUrl, ViewUtils.getServerUrl(ApplicationInit.appContext));

        System.setProperty(ConfigManager.SERVER_PROPERTY, "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/", ViewUtils.getServerUrl(ApplicationInit.appContext));
        assertEquals("http://127.0.0.1:8123/Service/A.aspx?x=1", UrlUtil.toAbsoluteUrl("/Service/A.aspx?x=1"));
        // An absolute address stays as it is.
        assertEquals("http://other.example/a", UrlUtil.toAbsoluteUrl("http://other.example/a"));
    }

    @Test
    public void urlParametersAreSetOnceAndReplaced() {
        String url = UrlUtil.appendCommonParams("http://127.0.0.1/a.aspx?mt=9");
        assertTrue(url, url.contains("mt=9"));
        assertFalse(url, url.contains("mt=4"));
        assertEquals(url, UrlUtil.appendCommonParams(url));

        String set = UrlUtil.setParam("http://h/p?price=1&name=a", "price", new String[]{"25"});
        assertEquals("http://h/p?price=25&name=a", set);
        assertEquals("http://h/p?name=a&price=7", UrlUtil.setParam("http://h/p?name=a", "price", new String[]{"7"}));
    }

    @Test
    public void clicksOfOneKeyAreDebounced() {
        assertTrue(ViewUtils.isClickAllowed(4711, 60000));
        assertFalse(ViewUtils.isClickAllowed(4711, 60000));
        assertTrue(ViewUtils.isClickAllowed(4712, 60000));
        assertFalse(ViewUtils.isRepeatClick(4712, 60000));

        ViewUtils.lockClick(4713, 60000);
        assertTrue(ViewUtils.isLocked(4713));
        assertFalse(ViewUtils.checkClickInterval(4713, 10));
    }

    @Test
    public void aWebLinkOpensInTheInfoBrowser() {
        System.setProperty(ConfigManager.SERVER_PROPERTY, "http://127.0.0.1:8123/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ViewUtils.openUrl(activity, "NewPanda/Help.aspx");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowInfoBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8123/NewPanda/Help.aspx", started.getStringExtra("code_visit_url"));
    }
}
