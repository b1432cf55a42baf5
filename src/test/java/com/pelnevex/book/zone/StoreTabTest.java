package com.pelnevex.book.zone;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The store tab: its page comes from the content server and shows as style forms. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean awaitShown(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !shows(root, text); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shows(root, text);
    }

    @Test
    public void theStoreLoadsItsZoneAndShowsTheFirstTabsBooks() throws Exception {
        // At the start the shelf asks for the zone configuration, which the store tab then reads.
        ZoneManager.getInstance().initialize();
        for (int i = 0; i < 500 && StyleZoneManager.getZoneConfig() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
        for (int i = 0; i < 500 && store.tabTitles == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // As ShuCheng.showStoreTab opens the store on its first tab.
        store.setTabSelected(0, false);

        String first = server.books().get(0).title;
        assertTrue("the first tab's page lists the store's books",
                awaitShown(store.getWindow().getDecorView(), first));
    }
}
