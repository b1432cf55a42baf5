package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Searching the store from the search page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean asked(ContentServerStandIn server, String part) {
        for (String request : server.requests()) {
            if (request.toLowerCase(Locale.ROOT).contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean awaitRequest(ContentServerStandIn server, String part) throws InterruptedException {
        for (int i = 0; i < 1000 && !asked(server, part); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return asked(server, part);
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAKeywordIsSentToTheStore() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        new SearchSubmitClickListener(search).onClick(search.searchEdit);
        ShadowLooper.idleMainLooper();
        assertEquals(search.getString(2131362182), ShadowToast.getTextOfLatestToast());
        assertFalse(asked(server, "keyword="));

        search.searchEdit.setText("stone");
        search.performSearchClick();
        assertTrue(awaitRequest(server, "keyword=stone"));
        assertEquals(2, server.search("stone").size());
    }
}
