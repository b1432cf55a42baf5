package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.style.view.StyleListView;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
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
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !asked(server, part); ) {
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

    @Test
    public void theStoresSearchOffersWordsThatSearchAndTheEndOfTheResultsAsksForTheNextPage() throws Exception {
        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        BookStoreActivity store = StoreTabTest.openStore(home);
        View root = home.getWindow().getDecorView();
        assertTrue(StoreTabTest.awaitShown(root, server.books().get(0).title));

        // The store's search button opens the search entry, whose words each search the store.
        View button = store.findViewById(R.id.tabConainer);
        assertTrue("the search button shows", button.isShown() && button.getWidth() > 0);
        button.performClick();
        Intent entry = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(BookSearchActivity.class.getName(), entry.getComponent().getClassName());
        BookSearchActivity words = Robolectric.buildActivity(BookSearchActivity.class, entry).setup().get();
        View wordsRoot = words.getWindow().getDecorView();
        assertTrue("the entry offers a word of each title", StoreTabTest.awaitShown(wordsRoot, "Garden"));
        StoreTabTest.tap(wordsRoot, StoreTabTest.find(wordsRoot, "Garden"));
        Intent found = Shadows.shadowOf(words).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("Garden", found.getStringExtra("keyword"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, found).setup().get();
        View searchRoot = search.getWindow().getDecorView();
        assertTrue("the books with the word are listed", StoreTabTest.awaitShown(searchRoot, "Garden of Clocks"));
        assertTrue(StoreTabTest.shows(searchRoot, "Stone Garden"));

        // The results' Filter link opens the filters, the authors of the books found; one chosen
        // and OK searches again for that author's books alone.
        assertTrue(StoreTabTest.awaitShown(search.styleLayout, "Filter"));
        View filterLink = StoreTabTest.find(search.styleLayout, "Filter");
        int[] at = new int[2];
        int[] was = new int[] {-1, -1};
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (at[1] != was[1] || at[1] == 0); ) { // until the page has settled
            was = at.clone();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            filterLink.getLocationInWindow(at);
        }
        StoreTabTest.tap(searchRoot, filterLink);
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(search).getNextStartedActivityForResult();
        assertEquals(SearchFilterActivity.class.getName(), asked.intent.getComponent().getClassName());
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, asked.intent).setup().get();
        View filterRoot = filter.getWindow().getDecorView();
        assertTrue("the filters are listed", StoreTabTest.awaitShown(filterRoot, "Xu Ran"));
        View clear = filter.findViewById(R.id.empty_screen_header);
        assertTrue("Clear shows", clear.isShown() && clear.getWidth() > 0);
        StoreTabTest.tap(filterRoot, StoreTabTest.find(filterRoot, "Xu Ran"));
        StoreTabTest.tap(filterRoot, filter.findViewById(R.id.ok));
        assertTrue(filter.isFinishing());
        Shadows.shadowOf(search).receiveResult(asked.intent, Shadows.shadowOf(filter).getResultCode(),
                Shadows.shadowOf(filter).getResultIntent());
        assertTrue(awaitRequest(server, "author=xu+ran"));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && StoreTabTest.shows(searchRoot, "Stone Garden"); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the other author's book is gone", StoreTabTest.shows(searchRoot, "Stone Garden"));
        assertTrue(StoreTabTest.shows(searchRoot, "Garden of Clocks"));

        // A word in no book: the list says so.
        search.searchEdit.setText("zzzz");
        search.performSearchClick();
        assertTrue(StoreTabTest.awaitShown(searchRoot, "No book matches \"zzzz\""));

        // A word in every book gives more than a page: the end of the list asks for the next one.
        search.searchEdit.setText("a");
        search.performSearchClick();
        assertTrue(StoreTabTest.awaitShown(searchRoot, server.books().get(4).title));
        StyleListView results = (StyleListView) StoreTabTest.findType(searchRoot, StyleListView.class);
        results.setSelection(results.getCount() - 1);
        assertTrue("the next page is asked for", awaitRequest(server, "keyword=a&pi=2"));
        assertTrue("and its books are added", StoreTabTest.awaitShown(searchRoot, server.books().get(6).title));
    }
}
