package com.pelnevex.book.zone.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnevex.book.R;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdFavoriteData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A page of the personal area, opened from a store link as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MetaDetailTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /** The dispatcher drops a repeat of the same link within 2 s; each test is a new tap. */
    @Before
    public void newTap() {
        NdActionDispatcher.cancelTimer();
    }

    private static boolean asked(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** What the page shows below its top bar: the view of the page that it opened. */
    static View shownPage(Activity page) {
        ViewGroup root = (ViewGroup) page.findViewById(R.id.topbar_right).getParent().getParent();
        return ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void theFavouritesLinkOpensItsPageWhichShowsTheServersEmptyList() throws Exception {
        SessionManager.clearSession();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A store page's favourites link opens it (FavoriteNdAction).
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:favorite()", false));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(MetaDetailActivity.class.getName(), started.getComponent().getClassName());

        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
        View none = shownPage(page).findViewById(R.id.none_first);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && none.getVisibility() != View.VISIBLE; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the page asks for the favourites", asked("qt=1003"));
        // A guest has none: the first tab shows its empty view, not the list nor the error page.
        assertEquals(View.VISIBLE, none.getVisibility());
        View tab = shownPage(page);
        assertEquals(View.GONE, tab.findViewById(R.id.lv_first).getVisibility());
        View errorPage = (View) tab.findViewById(R.id.rg_first).findViewById(R.id.refresh_button).getParent();
        assertEquals(View.INVISIBLE, errorPage.getVisibility());
    }

    @Test
    public void aBookKeptFromAStoreLinkShowsOnTheReadersFavouritesPage() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader2");
        session.setSessionId("s-reader2");
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContentServerStandIn.Book book = server.books().get(3);
        // A readuserdo link of the favourite type (1) keeps the book for the reader.
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:readuserdo(" + server.baseUrl()
                + "Service/Api.ashx?act=7020&id=" + book.id + ",1)", false));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !asked("act=7020&id=" + book.id); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked("act=7020&id=" + book.id));

        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:favorite()", false));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
        ListView list = (ListView) shownPage(page).findViewById(R.id.lv_first);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (list.getAdapter() == null || list.getAdapter().getCount() == 0); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(book.title, ((NdFavoriteData.Entry) list.getAdapter().getItem(0)).bookName);
    }
}
