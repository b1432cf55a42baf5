package com.pelnevex.book.zone.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdBookTopData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The account page's ranks row opens the reader's book ranks, as the personal area opens it. */
@RunWith(RobolectricTestRunner.class)
public class BookTopTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs the reader in, opens the account page as the personal area does and taps its row labelled row. */
    private static MetaDetailActivity openFromAccountPage(String reader, String row) throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount(reader);
        session.setSessionId("s-" + reader);
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The personal area opens its account page (UserGradeClickListener's accound button).
        MetaDetailHelper.toMetaDeatil(from, MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.accound), new Bundle(), 1000);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        MetaDetailActivity account = Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
        View rows = MetaDetailTest.shownPage(account);
        View tapped = null;
        for (int i = 0; i < 1000 && (tapped = find(rows, row)) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the account page shows its row " + row, tapped);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent opened = Shadows.shadowOf(account).getNextStartedActivity();
        return Robolectric.buildActivity(MetaDetailActivity.class, opened).setup().get();
    }

    @Test
    public void theRanksRowOfTheAccountPageListsTheReadersBooksAndATapReadsOne() throws Exception {
        MetaDetailActivity page = openFromAccountPage("reader3", "Book ranks");
        ListView list = (ListView) MetaDetailTest.shownPage(page);
        for (int i = 0; i < 1000 && list.getAdapter().getCount() < server.books().size(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(server.books().size(), list.getAdapter().getCount());
        NdBookTopData.Entry first = (NdBookTopData.Entry) list.getAdapter().getItem(0);
        assertEquals("1", first.scoreLeave);

        list.performItemClick(null, 0, 0);
        for (int i = 0; i < 1000 && Shadows.shadowOf(page).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent reader = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull("a tap on a ranked book opens it", reader);
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void thePaymentsRowOfTheAccountPageOpensTheHistoryWhichShowsTheReaderHasNone() throws Exception {
        MetaDetailActivity page = openFromAccountPage("reader4", "Payments");
        View shown = MetaDetailTest.shownPage(page);
        TextView empty = (TextView) find(shown, page.getString(R.string.error_msg));
        for (int i = 0; i < 1000 && (empty == null || !empty.isShown()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            empty = (TextView) find(shown, page.getString(R.string.error_msg));
        }
        // Nothing was bought (purchases stay unpaid): the history tab shows its empty view, not the list.
        assertTrue("the history tab shows that there are no payments", empty != null && empty.isShown());
        assertEquals(View.GONE, shown.findViewById(R.id.detail_lv_more).getVisibility());
    }
}
