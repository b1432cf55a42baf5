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
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.bookread.text.HastenActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.executor.PriorityExecutors;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.AccountChangeTest;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.contentserver.AccountAnswers;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdBookTopData;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account page's ranks row opens the reader's book ranks, as the personal area opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookTopTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /**
     * The covers the pages asked for stop loading with the class: the queued ones are dropped and
     * the running ones end while the stand-in still answers. Left running, they go on while the JVM
     * exits, after Robolectric has deleted the app's folders, and then fetch and decode each cover
     * from a file at once (BitmapFactory.decodeFile), which the native runtime's first use of file
     * descriptors does not survive when two threads make it together.
     */
    @AfterClass
    public static void stopCoverLoads() throws Exception {
        PriorityExecutors.getInstance().cancelAll();
        ThreadPoolExecutor covers = PriorityExecutors.getInstance().getDrawablePool();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && covers.getActiveCount() > 0; ) {
            Thread.sleep(10);
        }
        assertEquals("no cover is still loading", 0, covers.getActiveCount());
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

    /** Signs the reader in and opens the account page as the personal area does. */
    private static MetaDetailActivity accountPage(String reader) {
        LoginListener session = new LoginListener();
        session.setAccount(reader);
        session.setSessionId("s-" + reader);
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The personal area opens its account page (UserGradeClickListener's accound button).
        MetaDetailHelper.toMetaDeatil(from, MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.accound), new Bundle(), 1000);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
    }

    /** The account page's row labelled row, once it shows: its label, or with tap its clickable row tapped. */
    private static View row(MetaDetailActivity account, String row, boolean tap) throws Exception {
        View rows = MetaDetailTest.shownPage(account);
        View tapped = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (tapped = find(rows, row)) == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the account page shows its row " + row, tapped);
        while (tap && !tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        if (tap) {
            tapped.performClick();
            ShadowLooper.idleMainLooper();
        }
        return tapped;
    }

    /** Signs the reader in, opens the account page as the personal area does and taps its row labelled row. */
    private static MetaDetailActivity openFromAccountPage(String reader, String row) throws Exception {
        MetaDetailActivity account = accountPage(reader);
        row(account, row, true);
        Intent opened = Shadows.shadowOf(account).getNextStartedActivity();
        return Robolectric.buildActivity(MetaDetailActivity.class, opened).setup().get();
    }

    @Test
    public void theRanksRowOfTheAccountPageListsTheReadersBooksAndATapReadsOne() throws Exception {
        MetaDetailActivity page = openFromAccountPage("reader3", "Book ranks");
        ListView list = (ListView) MetaDetailTest.shownPage(page);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && list.getAdapter().getCount() < server.books().size(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(server.books().size(), list.getAdapter().getCount());
        NdBookTopData.Entry first = (NdBookTopData.Entry) list.getAdapter().getItem(0);
        assertEquals("1", first.scoreLeave);

        list.performItemClick(null, 0, 0);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && Shadows.shadowOf(page).peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent reader = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull("a tap on a ranked book opens it", reader);
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
        String link = ((NdActionUrl) reader.getSerializableExtra("key_entity")).getUrl();
        assertEquals("the reader names the book from its link", first.resName, ViewUtils.extractName(link));
    }

    @Test
    public void thePaymentsRowOfTheAccountPageOpensTheHistoryWhichShowsTheReaderHasNone() throws Exception {
        MetaDetailActivity page = openFromAccountPage("reader4", "Payments");
        View shown = MetaDetailTest.shownPage(page);
        TextView empty = (TextView) find(shown, page.getString(R.string.error_msg));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (empty == null || !empty.isShown()); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            empty = (TextView) find(shown, page.getString(R.string.error_msg));
        }
        // Nothing was bought (purchases stay unpaid): the history tab shows its empty view, not the list.
        assertTrue("the history tab shows that there are no payments", empty != null && empty.isShown());
        assertEquals(View.GONE, shown.findViewById(R.id.detail_lv_more).getVisibility());
    }

    @Test
    public void theGenderRowSavesTheGenderChosenAndTheSessionRowReadsWhole() throws Exception {
        // a session id as long as the sign-in's
        String reader = "reader5-0f3a9c2e7b1d48e6a5c4b3f2e1d0c9b8";
        // the home runs, as when the personal area opens the page
        AccountChangeTest.startHome();
        MetaDetailActivity account = accountPage(reader);
        TextView session = (TextView) row(account, "Session", false);
        assertEquals("the label keeps to one line beside the session id", 1, session.getLineCount());
        row(account, "Gender", true);
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        ListView choices = (ListView) find(dialog.getWindow().getDecorView(), "Male").getParent();
        choices.performItemClick(find(choices, "Male"), 1, 1);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && AccountAnswers.gender("s-" + reader) != 1; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, AccountAnswers.gender("s-" + reader));
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("nickname"));
        // the page reloads: its Gender row shows the gender saved, which the dialog opened again marks
        View male = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (male = find(MetaDetailTest.shownPage(account), "Male")) == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the Gender row shows Male", male != null && male.isShown() && male.getWidth() > 0);
        // the home menu's personal data, which the dialog marks, reloads beside the page
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (ShuCheng.getNdPersonalData() == null || ShuCheng.getNdPersonalData().usexy.value != 1); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        row(account, "Gender", true);
        ListView again = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Male").getParent();
        assertEquals(1, again.getCheckedItemPosition());
    }

    @Test
    public void theUrgeRowOpensTheUrgePageWhoseUrgeSendsTheChosenUrge() throws Exception {
        MetaDetailActivity page = openFromAccountPage("reader6", "Urge updates");
        View shown = MetaDetailTest.shownPage(page);
        View cell = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (cell = find(shown, "Urge, 20 coins")) == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the urge page shows its urges", cell);
        ((View) cell.getParent()).performClick();
        assertTrue(((View) cell.getParent()).findViewById(R.id.item_tag).isSelected());
        View urge = shown.findViewById(R.id.btn_bottom);
        assertTrue(urge.isShown() && urge.getHeight() > 0);
        urge.performClick();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && ShadowToast.getTextOfLatestToast() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the reader has no coins: the server refuses the urge that was sent
        assertEquals("Not enough coins: the urge costs 20, you have 0.", ShadowToast.getTextOfLatestToast());

        // the reader urges a book from its urge link (readuserdo acttype 8 opens the urge screen)
        ContentServerStandIn.Book book = server.books().get(2);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        int asked = server.requests().size();
        NdActionDispatcher.create(from).handleUrl("ndaction:readuserdo(" + server.baseUrl() + "Service/Api.ashx?act=3003&acttype=8&id="
                + book.id + "&res_type=5,8)", false);
        Robolectric.buildActivity(HastenActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
        // the stand-in answers one request at a time: the urge screen's ask is kept before the tabs ask
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !server.requests().subList(asked, server.requests().size()).toString().contains("resid=" + book.id); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the urge page's other tabs list that book: urged, then what its author wrote
        for (String tab : new String[] {"Urge list", "Replies"}) {
            find(shown, tab).performClick();
            ListView rows = (ListView) shown.findViewById(tab.equals("Replies") ? R.id.lv_forth : R.id.lv_second);
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && rows.getChildCount() == 0; ) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(tab + " shows its rows", rows.isShown() && rows.getChildCount() == 1);
            assertEquals(book.title, ((TextView) rows.getChildAt(0).findViewById(R.id.list_name)).getText().toString());
        }
    }
}
