package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.readfile.ChapterIdentify;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.SettingOther;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.bookread.EyestrainActivity;
import com.pelnevex.book.bookread.EyestrainManager;
import com.pelnevex.book.bookread.feedback.ReadFeedbackActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.chat.ChatRoomListActivity;
import com.pelnevex.book.common.view.PagerLayout;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.account.Account91LoginActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.contentserver.ReaderAnswers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's side screens, each opened where the app opens it: the end of a book, the
 * eye-strain reminder over the reader, the auto-scroll panel, a selection's note popup (copy, share), the feedback page of a store web
 * link, and the screens of a store page's readuserdo links (comment, reply, hasten, month ticket,
 * reward), whose work reaches the content server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderScreensTest {

    private static ContentServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Intent startedFrom(Activity from) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(from);
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** A view that a user sees and can tap: shown, with a size. */
    private static View shown(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Whether two views cover a part of the screen in common. */
    private static boolean overlap(View a, View b) {
        int[] p = new int[2], q = new int[2];
        a.getLocationOnScreen(p);
        b.getLocationOnScreen(q);
        return android.graphics.Rect.intersects(new android.graphics.Rect(p[0], p[1], p[0] + a.getWidth(), p[1] + a.getHeight()),
                new android.graphics.Rect(q[0], q[1], q[0] + b.getWidth(), q[1] + b.getHeight()));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void signIn() throws InterruptedException {
        Account91LoginActivity login = Robolectric.buildActivity(Account91LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("reader1");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.submit_text).performClick();
        await(SessionManager::isLoggedIn);
        assertTrue(SessionManager.isLoggedIn());
    }

    /** The screen a store page's readuserdo link of the given acttype opens. */
    private Intent userDo(String act, int type, String bookId, String extra) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "Service/Api.ashx?act=" + act + "&acttype=" + type + "&bookid=" + bookId + extra;
        assertTrue(NdActionDispatcher.create(page).handleUrl("ndaction:readuserdo(" + url + "," + type + ")", false));
        return startedFrom(page);
    }

    private ActivityController<TextViewerActivity> openBook(String text) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "short.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", book.getAbsolutePath());
        ActivityController<TextViewerActivity> controller =
                Robolectric.buildActivity(TextViewerActivity.class, intent).setup();
        TextViewerActivity reader = controller.get();
        await(() -> reader.textDraw != null && !reader.textDraw.getPageText().isEmpty() && reader.endDialog != null);
        return controller;
    }

    @Test
    public void turningPastTheLastPageOpensTheEndOfTheBook() throws Exception {
        TextViewerActivity reader = openBook("The only page.\n").get();
        ShadowActivity shadow = Shadows.shadowOf(reader);
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent end = shadow.getNextStartedActivity();
        assertNotNull("the end page opens", end);
        assertEquals(TextViewerEndActivity.class.getName(), end.getComponent().getClassName());

        TextViewerEndActivity page = Robolectric.buildActivity(TextViewerEndActivity.class, end).setup().get();
        // A local book is whole: the end page says so instead of offering to wait for chapters.
        await(() -> page.findViewById(R.id.hint_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.hint_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.status_container).getVisibility());
        // Its words and its button show: the refresh layer stands only where the books it
        // recommends would.
        View layer = (View) page.findViewById(R.id.refresh_button).getParent();
        for (int id : new int[] { R.id.hint_container, R.id.btn_group_chat })
            assertFalse(layer.isShown() && overlap(layer, shown(page.findViewById(id))));
        // Talk about this book opens the chat rooms that the running home's zone config names, once signed in.
        HostServices.prepareHome();
        Robolectric.buildActivity(ShuCheng.class, new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
        await(() -> StyleZoneManager.getZoneConfig() != null);
        signIn();
        shown(page.findViewById(R.id.btn_group_chat)).performClick();
        Intent chat = startedFrom(page);
        assertEquals(ChatRoomListActivity.class.getName(), chat.getComponent().getClassName());
        ChatRoomListActivity rooms = Robolectric.buildActivity(ChatRoomListActivity.class, chat).setup().get();
        assertEquals(text(R.string.chatroom_manage_main), ((TextView) shown(rooms.findViewById(R.id.pandent_topbar_set))).getText().toString());
        // Readers also liked: a finger drags the pager to its second page, whose book, a cover over
        // its name, opens its page.
        ContentServerStandIn.Book liked = server.books().get(3);
        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        View pager = page.findViewById(R.id.pager);
        await(() -> { pager.findViewsWithText(names, liked.title, View.FIND_VIEWS_WITH_TEXT); return !names.isEmpty(); });
        View cell = (View) names.get(0).getParent();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        View root = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, at[1] + 40, 0));
        for (int i = 1; i <= 4; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    pager.getWidth() * (0.9f - 0.2f * i), at[1] + 40, 0));
        int[] c = new int[2];
        // the screen's frames, drawn, settle the pager on the page
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        await(() -> { root.draw(new android.graphics.Canvas(frame)); cell.getLocationInWindow(c); return c[0] == at[0] + cell.getLeft(); });
        assertEquals(at[0] + cell.getLeft(), c[0]);
        shown(cell.findViewById(R.id.item_bookcover));
        tap(root, c[0] + cell.getWidth() / 2f, c[1] + cell.getHeight() / 3f);
        assertTrue(startedFrom(page).getStringExtra("code_visit_url").endsWith("act=5004&bookid=" + liked.id));
        // A quick flick back (0.2 s, 15 % to 85 % of the width) is the pager's, not the screen's
        // swipe back: it turns to the first page, and there stays, with the end screen open.
        for (int flick = 0; flick < 2; flick++) {
            t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 5; i++)
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, i == 0 ? MotionEvent.ACTION_DOWN : i < 5
                        ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, pager.getWidth() * (0.15f + 0.14f * i), at[1] + 40, 0));
            await(() -> { root.draw(new android.graphics.Canvas(frame)); return ((PagerLayout) pager).getViewPager().getScrollX() == 0; });
            assertEquals(0, ((PagerLayout) pager).getViewPager().getScrollX());
            assertFalse(page.isFinishing());
        }
        shown(page.findViewById(R.id.header_left)).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyTextFileSaysSoAndItsOkClosesTheReader() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.txt");
        new FileOutputStream(book).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("absolutePath", book.getAbsolutePath());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue("the reader says the file can't be read", error.isShowing());
        error.findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theEyeStrainReminderComesOverTheReaderAndItsExitReachesTheReader() throws Exception {
        // The settings' eye-strain row picks the reminder's time; the reader's timer then runs while it shows.
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.panel_eye_strain));
        SettingScreens.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 5, 5L);
        assertEquals("After 60 minutes",
                ((TextView) other.findViewById(R.id.setting_btn_brightness_option_name_text)).getText().toString());
        ActivityController<TextViewerActivity> book = openBook("A page to rest the eyes from.\n");
        TextViewerActivity reader = book.get();
        assertTrue("the reminder's timer runs", EyestrainManager.timerRunning);
        EyestrainManager.launch();
        Intent remind = startedFrom(reader);
        assertEquals(EyestrainActivity.class.getName(), remind.getComponent().getClassName());

        EyestrainActivity screen = Robolectric.buildActivity(EyestrainActivity.class, remind).setup().get();
        assertEquals("the tip shows while a book is open", View.VISIBLE, screen.findViewById(R.id.tip).getVisibility());
        book.pause();
        shown(screen.findViewById(R.id.top_right)).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(EyestrainManager.isFinishing());
        book.resume();
        assertFalse("the reader took the exit when it came back", EyestrainManager.isFinishing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void theAutoScrollPanelShowsWhenShown() throws Exception {
        TextViewerActivity reader = openBook("A page to scroll.\n").get();
        reader.seekBarPanel.show();
        shown(reader.findViewById(R.id.btn_roll_exit));
        shown(reader.findViewById(R.id.play_seekbar));
    }

    @Test
    public void aCommentIsRefusedEmptyAndSentWithItsStars() throws Exception {
        signIn();
        String bookId = server.books().get(0).id;
        Intent open = userDo("3001", 4, bookId, "");
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        EditText edit = (EditText) comment.findViewById(R.id.comment_edittext);
        View send = shown(comment.findViewById(R.id.title_ok_button));

        edit.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.text_content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ReaderAnswers.sentOn(bookId).isEmpty());

        edit.setText("A fine chapter");
        assertTrue(send.isEnabled());
        send.performClick();
        await(() -> Shadows.shadowOf(comment).getResultCode() == Activity.RESULT_OK);
        List<String[]> sent = ReaderAnswers.sentOn(bookId);
        assertEquals(1, sent.size());
        assertEquals("A fine chapter", sent.get(0)[1]);
        assertEquals("4", sent.get(0)[2]);
        assertEquals(text(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyNamesWhomItAnswersAndIsRefusedEmpty() throws Exception {
        signIn();
        String bookId = server.books().get(1).id;
        Intent open = userDo("3002", 11, bookId, "&nick_name=Ann");
        assertEquals(ReplyCommentActivity.class.getName(), open.getComponent().getClassName());
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, open).setup().get();
        EditText edit = (EditText) reply.findViewById(R.id.et_ev);
        assertEquals("@Ann:", edit.getText().toString());

        edit.setText("");
        shown(reply.findViewById(R.id.action)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.reply_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ReaderAnswers.sentOn(bookId).isEmpty());

        edit.setText("@Ann:agreed");
        reply.findViewById(R.id.action).performClick();
        await(() -> !ReaderAnswers.sentOn(bookId).isEmpty() && reply.isFinishing());
        assertEquals("@Ann:agreed", ReaderAnswers.sentOn(bookId).get(0)[1]);
        assertTrue("the reply screen closes once sent", reply.isFinishing());
    }

    @Test
    public void hastenAsksTheServerForTheBooksUrgeInfo() throws Exception {
        signIn();
        String bookId = server.books().get(2).id;
        Intent open = userDo("3003", 8, bookId, "&id=" + bookId + "&res_type=5");
        assertEquals(HastenActivity.class.getName(), open.getComponent().getClassName());
        HastenActivity hasten = Robolectric.buildActivity(HastenActivity.class, open).setup().get();
        await(() -> hasten.urgeInfo != null);
        assertNotNull(hasten.urgeInfo);
        assertEquals(10000, hasten.urgeInfo.resultState);
        assertFalse(hasten.isFinishing());
        shown(hasten.findViewById(R.id.image_back)).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue("Back leaves the screen", hasten.isFinishing());

        // A book the server doesn't know is refused: the screen says so and closes.
        open.putExtra("bookId", "no-such-book");
        HastenActivity unknown = Robolectric.buildActivity(HastenActivity.class, open).setup().get();
        await(unknown::isFinishing);
        assertTrue(unknown.isFinishing());
        assertEquals(text(R.string.network_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMonthTicketIsGivenOnlyAsFarAsTheReaderHoldsTickets() throws Exception {
        signIn();
        String bookId = server.books().get(0).id;
        Intent open = userDo("3004", 6, bookId, "&id=" + bookId + "&res_type=5");
        assertEquals(TicketActivity.class.getName(), open.getComponent().getClassName());
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, open).setup().get();
        await(() -> ticket.tabViews.size() == 2);
        assertEquals(2, ticket.tabViews.size());
        assertEquals("the reader's name, as the personal page gives it", "reader1",
                ((TextView) ticket.ticketView.findViewById(R.id.tv_userName)).getText().toString());

        shown(ticket.tabViews.get(1)).performClick();
        shown(ticket.ticketView.findViewById(R.id.panel_content)).performClick();
        await(() -> "only 1 ticket(s) left".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("only 1 ticket(s) left", ShadowToast.getTextOfLatestToast());
        assertFalse(ticket.isFinishing());

        ticket.tabViews.get(0).performClick();
        ticket.ticketView.findViewById(R.id.panel_content).performClick();
        await(ticket::isFinishing);
        assertEquals(text(R.string.success_ticket), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(ticket).getResultCode());
    }

    @Test
    public void aRewardTooSmallIsRefusedAndOneBeyondTheCoinsHeldIsTurnedDown() throws Exception {
        signIn();
        Intent open = userDo("3005", 5, server.books().get(1).id, "");
        assertEquals(ReWardActivity.class.getName(), open.getComponent().getClassName());
        ReWardActivity reward = Robolectric.buildActivity(ReWardActivity.class, open).setup().get();
        await(() -> reward.amountViews.size() == 6);
        assertEquals("0", ((TextView) reward.findViewById(R.id.user_coin)).getText().toString());
        assertEquals("the reader who signed in", "reader1", ((TextView) reward.findViewById(R.id.user_name)).getText().toString());

        ((EditText) shown(reward.findViewById(R.id.et_coin))).setText("15");
        shown(reward.findViewById(R.id.action)).performClick();
        assertEquals(text(R.string.reward_minimum_amount), ShadowToast.getTextOfLatestToast());

        ((EditText) reward.findViewById(R.id.et_coin)).setText("");
        reward.findViewById(R.id.action).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("not enough coins"));
        assertEquals("not enough coins for 3000", ShadowToast.getTextOfLatestToast());
        assertFalse(reward.isFinishing());
    }

    /** A long press on the page's first character, dragged to the end of the line, then lifted. */
    public static void selectFirstLine(View page) {
        float y = TextDraw.topPadding + page.getPaddingTop() + 4;
        float x = TextDraw.leftPadding + page.getPaddingLeft() + 1;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, page.getWidth() - 1, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP, page.getWidth() - 1, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectedTextIsCopiedAndItsNoteRefusedEmptyAndHandedBackWritten() throws Exception {
        String line = "Slowly the pebble crates rolled down the orchard path, one by one, while the carts waited by the gate.";
        TextViewerActivity reader = openBook(line + "\n").get();
        SettingManager.getInstance().setNoteColor(3); // the note colour picked last
        await(() -> reader.bookLoader != null);
        View page = reader.textDraw;
        selectFirstLine(page);
        assertTrue("the note popup opens over the selection", reader.colorPopup.isShowing());

        // The page's first line holds whole words: it breaks at a space.
        shown(reader.colorPopup.getContentView().findViewById(R.id.token_copy)).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String first = clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim();
        assertTrue(first, first.length() > 10 && first.length() < line.length() && line.startsWith(first + " "));

        reader.colorPopup.getContentView().findViewById(R.id.token_share_button).performClick();
        Intent open = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(NoteShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("note_sign").trim());
        float y = TextDraw.topPadding + page.getPaddingTop() + 4;
        float x = TextDraw.leftPadding + page.getPaddingLeft() + 1;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertFalse("a tap closes the popup", reader.colorPopup.isShowing());
        assertFalse(reader.textDraw.getSelection().isVisible());
        NoteShareActivity share = Robolectric.buildActivity(NoteShareActivity.class, open).setup().get();
        EditText content = (EditText) share.findViewById(R.id.weibo_content);
        TextView remain = (TextView) share.findViewById(R.id.num_remain);
        int left = Integer.parseInt(remain.getText().toString());

        content.setText("");
        shown(share.findViewById(R.id.right_view)).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse("an empty note is not handed back", share.isFinishing());

        content.setText("worth sharing");
        assertEquals("the count follows the text", left - "worth sharing".length(), Integer.parseInt(remain.getText().toString()));
        share.findViewById(R.id.right_view).performClick();
        await(share::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(share).getResultCode());
        assertEquals("worth sharing", Shadows.shadowOf(share).getResultIntent().getStringExtra("note_createorupdata"));

        // Back in the reader the note is kept among the book's notes, not its bookmarks.
        Shadows.shadowOf(reader).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(share).getResultIntent());
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "short.txt").getAbsolutePath();
        ChapterDatabase notes = new ChapterDatabase();
        FavoriteStore bookmarks = new FavoriteStore();
        notes.open();
        bookmarks.open();
        try (Cursor note = notes.queryNotes(path); Cursor marks = bookmarks.queryByPath(path)) {
            assertEquals(1, note.getCount());
            assertEquals(0, marks.getCount());
        } finally {
            notes.close();
            bookmarks.close();
        }

        // The catalogue's notes tab lists the note by the text it marks and the words written on it,
        // after the swatch of its colour.
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shown(reader.endDialog.findViewById(R.id.b_menu_catalog_btn)).performClick();
        Intent catalogue = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ChapterIdentify.class.getName(), catalogue.getComponent().getClassName());
        ChapterIdentify chapters = Robolectric.buildActivity(ChapterIdentify.class, catalogue).setup().get();
        shown(chapters.findViewById(R.id.stacktitle)).performClick();
        android.view.ViewGroup tabs = (android.view.ViewGroup) chapters.findViewById(R.id.container);
        android.widget.ListView list = (android.widget.ListView) tabs.getChildAt(tabs.getChildCount() - 1);
        ShadowLooper.idleMainLooper();
        TextView row = (TextView) list.getChildAt(0);
        assertTrue(row.getText().toString(), row.isShown() && row.getText().toString().contains(first)
                && row.getText().toString().contains("worth sharing"));
        assertEquals(com.pelnevex.book.ApplicationInit.getIconResIds()[3],
                Shadows.shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        shown(chapters.findViewById(R.id.ibgoback)).performClick();
        assertTrue("Back leaves the contents", chapters.isFinishing());

        // On the page a tap on the note's text opens its options; Edit picks its colour anew, and
        // the note stays one, in the colour picked.
        tap(page, x, y);
        assertTrue("a tap on a note's text opens its options", reader.bookmarkPopup.isShowing());
        tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        assertFalse("a tap beside closes them", reader.bookmarkPopup.isShowing());
        tap(page, x, y);
        shown(reader.bookmarkPopup.getContentView().findViewById(R.id.token_note)).performClick();
        android.widget.ListView colours = SettingScreens.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("one row a note colour", com.pelnevex.book.ApplicationInit.getChartColorNames().length, colours.getCount());
        assertEquals("Yellow", colours.getItemAtPosition(1));
        colours.performItemClick(null, 1, 1L);
        notes.open();
        try (Cursor note = notes.queryNotes(path)) {
            assertTrue(note.getCount() == 1 && note.moveToFirst());
            assertEquals("the colour picked", 1, note.getInt(16));
        } finally {
            notes.close();
        }
        // Its Note, shared with words written on it, keeps them in the one note: the book opened
        // anew shows the icon of its colour after its text, a tap on the icon shows the words, and
        // a tap beside closes them.
        tap(page, x, y);
        shown(reader.bookmarkPopup.getContentView().findViewById(R.id.token_share_button)).performClick();
        shown(reader.brightnessPopup.getContentView().findViewById(R.id.ShareBtn)).performClick();
        Intent edit = Shadows.shadowOf(reader).getNextStartedActivity();
        NoteShareActivity written = Robolectric.buildActivity(NoteShareActivity.class, edit).setup().get();
        ((EditText) written.findViewById(R.id.weibo_content)).setText("kept in mind");
        written.findViewById(R.id.right_view).performClick();
        await(written::isFinishing);
        Shadows.shadowOf(reader).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(written).getResultIntent());
        notes.open();
        try (Cursor note = notes.queryNotes(path)) {
            assertTrue("the note stays one", note.getCount() == 1 && note.moveToFirst());
            assertEquals("kept in mind", note.getString(2));
        } finally {
            notes.close();
        }
        TextViewerActivity again = openBook(line + "\n").get();
        View anew = again.textDraw;
        android.graphics.Bitmap drawn = again.textDraw.getBitmap();
        int icon = android.graphics.BitmapFactory.decodeResource(again.getResources(),
                com.pelnevex.book.ApplicationInit.getIconResIds()[1]).getPixel(8, 8);
        int at = 0;
        while (at < drawn.getWidth() * drawn.getHeight() && drawn.getPixel(at % drawn.getWidth(), at / drawn.getWidth()) != icon)
            at++;
        tap(anew, at % drawn.getWidth(), at / drawn.getWidth());
        TextView words = (TextView) again.brightnessPopup.getContentView().findViewById(R.id.note_info_content);
        assertEquals("kept in mind", ((TextView) shown(words)).getText().toString());
        tap(anew, anew.getWidth() / 2f, anew.getHeight() / 2f);
        assertFalse(again.brightnessPopup.isShowing());
        // Its options' Remove deletes it.
        tap(anew, x, y);
        shown(again.bookmarkPopup.getContentView().findViewById(R.id.token_top)).performClick();
        notes.open();
        try (Cursor note = notes.queryNotes(path)) {
            assertEquals(0, note.getCount());
        } finally {
            notes.close();
        }
    }

    /** A tap on the page at a point. */
    private static void tap(View page, float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackFromItsFormPageIsRefusedTooShortAndSentOtherwise() throws Exception {
        signIn();
        String bookId = server.books().get(2).id;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A store web page's feedback link.
        assertTrue(NdActionDispatcher.create(page).handleUrl(new android.webkit.WebView(page),
                "ndaction:readfeedback(" + server.baseUrl() + "feedback?act=3010&bookid=" + bookId + ")", null, null, false));
        Intent open = startedFrom(page);
        assertEquals(ReadFeedbackActivity.class.getName(), open.getComponent().getClassName());
        ReadFeedbackActivity feedback = Robolectric.buildActivity(ReadFeedbackActivity.class, open).setup().get();
        EditText[] edit = new EditText[1];
        await(() -> (edit[0] = findEdit(feedback.getStyleLayout())) != null);
        assertNotNull("the feedback form shows", edit[0]);

        assertFalse(feedback.findViewById(R.id.submit).isEnabled());
        edit[0].setText("bad");
        assertTrue("writing enables the submit button", feedback.findViewById(R.id.submit).isEnabled());
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(feedback.getString(R.string.rate_is_to_min_length, 5), ShadowToast.getTextOfLatestToast());
        assertTrue(ReaderAnswers.sentOn(bookId).isEmpty());

        edit[0].setText("The letters are too small");
        feedback.findViewById(R.id.submit).performClick();
        await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("The letters are too small", ReaderAnswers.sentOn(bookId).get(0)[1]);
    }
}
