package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.book.zone.style.view.form.MockTabFlowerEggFormView;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.FormEntity;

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

/** Recommending a book from the page a store's recommend link opens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean asked(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRecommendationNeedsABookAndSendsTheChosenOne() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String href = server.baseUrl() + "Service/Api.ashx?act=7010";
        // A readuserdo link of the topic-recommend type (36) opens the page.
        NdActionDispatcher.create(from).handleUrl("ndaction:readuserdo(" + href + ",36)", false);
        ShadowActivity shadow = Shadows.shadowOf(from);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent open = shadow.getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MyRecommendActivity.class.getName(), open.getComponent().getClassName());
        MyRecommendActivity page = Robolectric.buildActivity(MyRecommendActivity.class, open).setup().get();

        page.findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.recommend_err_bookid), ShadowToast.getTextOfLatestToast());
        assertFalse(asked("act=7010"));

        // The pick page lists the store's books; a tap on one hands it back to the page.
        View entry = page.findViewById(R.id.search_entry);
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        Intent pick = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(BookSearchActivity.class.getName(), pick.getComponent().getClassName());
        BookSearchActivity books = Robolectric.buildActivity(BookSearchActivity.class, pick).setup().get();
        View pickRoot = books.getWindow().getDecorView();
        ContentServerStandIn.Book book = server.books().get(0);
        assertTrue("the pick page lists the books", StoreTabTest.awaitShown(pickRoot, book.title));
        StoreTabTest.tap(pickRoot, StoreTabTest.find(pickRoot, book.title));
        assertTrue("the pick page closes", books.isFinishing());
        assertEquals(book.title, ((TextView) page.findViewById(R.id.selected_bookname)).getText().toString());

        // A second tap within a second is dropped.
        Thread.sleep(1100);
        page.findViewById(R.id.right_button).performClick();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !page.isFinishing(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked("act=7010&id=" + book.id));
        assertTrue("the page closes once the store took the recommendation", page.isFinishing());
    }

    @Test
    public void aRecommendButtonOfALoadedStorePageOpensTheRecommendPage() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        BookStoreActivity store = StoreTabTest.openStore(home);
        View root = home.getWindow().getDecorView();
        assertTrue("the store page is loaded", StoreTabTest.awaitShown(root, server.books().get(0).title));

        FormEntity.StyleForm7 form = new FormEntity.StyleForm7();
        form.caption = "Recommend";
        form.href = "ndaction:readuserdo(" + server.baseUrl() + "Service/Api.ashx?act=7010,36)";
        MockTabFlowerEggFormView button = new MockTabFlowerEggFormView(store);
        button.setStyleView((StyleView) StoreTabTest.findType(root, StyleView.class));
        button.setData(form, new Bundle());
        button.getChildAt(0).performClick();
        Intent open = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && open == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the tap opens a page", open);
        assertEquals(MyRecommendActivity.class.getName(), open.getComponent().getClassName());
    }
}
