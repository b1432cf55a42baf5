package com.pelnevex.book.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.R;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.contentserver.PurchaseAnswers;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** An online book opened as the store's read-online link opens it: its chapters, one after another, come from the content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBookTest {

    /** The text view on screen that reads text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A finger's tap on the view, which shows with a size. */
    public static void tap(View view) {
        assertTrue(view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for a window over the reader (a dialog) that shows the text, and gives the view that shows it. */
    private static View awaitWindowView(TextViewerActivity reader, String text) throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(reader.getWindowManager());
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            for (View window : windows.getViews())
                if (window != reader.getWindow().getDecorView() && find(window, text) != null)
                    return find(window, text);
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return null;
    }

    /** The book's store page, as its row in a store list opens it: a tap on its link; gives what the link starts. */
    private static Intent tapOnBookPage(ContentServerStandIn server, ContentServerStandIn.Book book, String link) throws Exception {
        Intent bookPage = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class)
                .putExtra("code_visit_url", server.baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id);
        return tapText(Robolectric.buildActivity(StyleActivity.class, bookPage).setup().get(), link);
    }

    /** A tap on the screen's view that shows the text, once it shows; gives the intent that the tap starts. */
    private static Intent tapText(android.app.Activity screen, String text) throws Exception {
        View view = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (view = find(screen.getWindow().getDecorView(), text)) == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        tap(view);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a list takes a tap once the row's pressed look ends
            Thread.sleep(25);
        }
        return shadow.getNextStartedActivity();
    }

    /** Opens the book as its store page's Read link does; returns the reader once its first chapter shows. */
    public static TextViewerActivity readOnline(ContentServerStandIn server, ContentServerStandIn.Book book) throws Exception {
        // The book's store page; its Read link opens the book.
        Intent open = tapOnBookPage(server, book, "Read");
        assertEquals(TextViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(book.id, ViewerActivity.parseBookId(((NdActionUrl) open.getSerializableExtra("key_entity")).getUrl()));

        return open(open, book.chapters.get(0)[1]);
    }

    /** The reader that the intent starts; returns it once the text is on its page. */
    public static TextViewerActivity open(Intent open, String text) throws Exception {
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, open).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reader.textDraw == null || !reader.textDraw.isLoaded()
                || !reader.textDraw.getPageText().contains(text)); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the chapter's text is on the page", reader.textDraw.isLoaded() && reader.textDraw.getPageText().contains(text));
        return reader;
    }

    /**
     * Closes the reader and waits till its own thread has kept the chapter read as the book's reading
     * record (its history row written since the close: a record that already names the chapter is no
     * sign that this reader's save ran), and till no save is under way (a save still running would
     * write into the next test's folder).
     */
    public static void close(TextViewerActivity reader, int chapter) throws Exception {
        long closed = System.currentTimeMillis();
        reader.finish();
        String url = NdActionUrl.parse(reader.getIntent().getStringExtra("key_primeval_url")).getUrl();
        com.pelnevex.book.bookread.book.Book book = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (!savedSince(reader.filePath, closed)
                || (book = com.pelnevex.book.common.BookManager.getBook(url)) == null || book.getLastReadChapterIndex() != chapter || saving()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(chapter, book == null ? -1 : book.getLastReadChapterIndex());
    }

    /** Whether the history row of the file was written at or after the time. */
    private static boolean savedSince(String path, long time) {
        com.pelnevex.book.favorite.ChapterDatabase history = new com.pelnevex.book.favorite.ChapterDatabase();
        try {
            history.open();
            com.pelnevex.book.favorite.data.BookmarkRecord row = history.find(path);
            return row != null && row.getReadTime() >= time;
        } finally {
            history.close();
        }
    }

    private static boolean saving() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getMethodName().equals("saveProgress"))
                    return true;
        return false;
    }

    /** Presses the key, as a page key, and waits for the page to show text. */
    public static void turn(TextViewerActivity reader, int key, String text) throws Exception {
        Thread.sleep(250); // the reader ignores a page key within 200 ms of the last
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !reader.textDraw.getPageText().contains(text); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(text));
    }

    /** Signs the account in on the sign-in screen, as its user does. */
    private static void signIn(String account) throws Exception {
        com.pelnevex.book.zone.account.Account91LoginActivity login = Robolectric.buildActivity(com.pelnevex.book.zone.account.Account91LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.account)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.submit_text).performClick();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !SessionManager.isLoggedIn(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(SessionManager.isLoggedIn());
    }

    /** The app, started, takes its server from the run's setting (the zone config the reader's buy dialog waits for). */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServerStandIn.start();
        com.pelnevex.chatrelay.ChatRelay.start(); // before the chat socket reads its address
    }

    @After
    public void tearDown() {
        PurchaseAnswers.setPaid(false);
        ViewUtils.setOrderDialogEnabled(true); // the next sold chapter asks again
        SessionManager.clearSession();
        // The next test is a new start: a reader of this one, left in the app's stack, is not
        // there for the next reader to close, whose close would save its chapter into that test's folder.
        com.pelnevex.book.common.ActivityStack.getInstance().clear();
    }

    @Test
    public void aSoldChapterReachedInTheReaderIsOfferedAtItsPriceBoughtWithBuyAndRead() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        signIn("reader1");
        ContentServerStandIn.Book book = server.books().get(4); // chapters 2 and 3 sold
        TextViewerActivity reader = readOnline(server, book);

        // The key past the free chapter offers the next one: its title and its price.
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        String offer = String.format("%03d %s\nThis costs %d coins. Buy it?", book.free + 1, book.chapters.get(book.free)[0], book.price);
        assertTrue("the offer names the chapter and its price", awaitWindowView(reader, offer) != null);
        // Declined, the book closed keeps the chapter shown, at which Read reopens it; the key offers it again.
        tap(find(awaitWindowView(reader, offer).getRootView(), "Cancel"));
        close(reader, book.free - 1);
        Thread.sleep(2100); // the book's link, followed within two seconds of the last time, is dropped
        reader = readOnline(server, book);
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(awaitWindowView(reader, offer) != null);
        // Buy (paid, by this test's own call) buys it, and the reader shows its words.
        PurchaseAnswers.setPaid(true);
        tap(find(awaitWindowView(reader, offer).getRootView(), "Buy"));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !reader.textDraw.getPageText().contains(book.chapters.get(book.free)[1]); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(book.chapters.get(book.free)[1]));
        assertTrue(server.requests().toString(), server.requests().toString().contains("/purchase?bookid=" + book.id + "&chapterid=" + (book.free + 1) + "&"));

        // Its check ("buy the next chapters without asking") was ticked: the key past it buys the
        // next one unasked, which, unpaid, the store refuses for want of coins, offering Top up.
        PurchaseAnswers.setPaid(false);
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        View refused = awaitWindowView(reader, "Not enough coins: recharge first");
        assertTrue("the refusal is told", refused != null);
        assertTrue(server.requests().toString().contains("/purchase?bookid=" + book.id + "&chapterid=" + (book.free + 2) + "&"));
        assertTrue("a sold chapter is not served unbought", !server.requests().toString().contains("/chapter/" + book.id + "/" + (book.free + 2)));
        tap(find(refused.getRootView(), "Top up"));
        ShadowLooper.idleMainLooper();
        Intent topUp = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals("Top up opens the pay centre", "com.elvedor.android.app.i91PayCenterActivity", topUp.getComponent().getClassName());
        assertTrue(reader.textDraw.getPageText().contains(book.chapters.get(book.free)[1]));

        // The book page's Chapters lists the book; a tap on the chapter bought in the reader opens
        // its words, kept in the book's one folder, with no second purchase.
        String purchase = "/purchase?bookid=" + book.id + "&chapterid=" + (book.free + 1) + "&";
        ROChapterActivity list = Robolectric.buildActivity(ROChapterActivity.class, tapOnBookPage(server, book, "Chapters")).setup().get();
        Intent open = tapText(list, book.chapters.get(book.free)[0]);
        assertTrue("the list is asked with the book's whole name", server.requests().toString()
                .contains("/catalog/" + book.id + "?bookid=" + book.id + "&siteid=1&name=" + book.title.replace(" ", "%20") + "&"));
        assertEquals(TextViewerActivity.class.getName(), open.getComponent().getClassName());
        TextViewerActivity fromList = Robolectric.buildActivity(TextViewerActivity.class, open).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (fromList.textDraw == null || !fromList.textDraw.isLoaded()
                || !fromList.textDraw.getPageText().contains(book.chapters.get(book.free)[1])); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(fromList.textDraw.getPageText().contains(book.chapters.get(book.free)[1]));
        close(fromList, book.free);
        // Read reopens the book at the chapter read from the list, from the book's folder.
        close(open(tapOnBookPage(server, book, "Read"), book.chapters.get(book.free)[1]), book.free);
        assertEquals("bought once", server.requests().toString().indexOf(purchase), server.requests().toString().lastIndexOf(purchase));
        java.io.File file = new java.io.File(open.getStringExtra("absolutePath"));
        assertTrue("the Read link's first chapter is in the folder too", new java.io.File(file.getParentFile(), "001 " + book.chapters.get(0)[0] + ".txt").exists());

        // Its files gone, the key back reaches it again: the store answers the chapter that the
        // session bought, unpaid, with no new charge; it is fetched again and its words show.
        for (java.io.File gone : file.getParentFile().listFiles())
            gone.delete();
        Thread.sleep(250);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reader.chapterIndex != book.free || !file.exists()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(file.exists() && reader.chapterIndex == book.free);
        assertTrue(reader.textDraw.getPageText().contains(book.chapters.get(book.free)[1]));
        assertTrue(server.requests().toString().indexOf(purchase) < server.requests().toString().lastIndexOf(purchase));
        close(reader, book.free);

        // The next sold chapter, bought from its row in the list (the purchase hint's Buy, then its
        // download panel), reads as its words in the book opened again with Read and turned to
        // with the page key, not bought again.
        com.pelnevex.book.HostServices.prepareHome(); // the service that the download panel binds
        PurchaseAnswers.setPaid(true);
        String listPurchase = "/purchase?bookid=" + book.id + "&chapterid=" + (book.free + 2) + "&";
        Intent download = null;
        while (Shadows.shadowOf(list).getNextStartedActivity() != null)
            ; // what the list started before
        tap(find(list.getWindow().getDecorView(), book.chapters.get(book.free + 1)[0]));
        View buy = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && download == null; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a list takes a tap once the row's pressed look ends
            Thread.sleep(25);
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews())
                if (buy == null && window != list.getWindow().getDecorView() && find(window, "Buy") != null)
                    tap(buy = find(window, "Buy"));
            download = Shadows.shadowOf(list).getNextStartedActivity();
        }
        assertEquals(com.pelnevex.book.download.DownloadPanel.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(com.pelnevex.book.download.DownloadPanel.class, download).setup();
        java.io.File listBought = new java.io.File(StoragePaths.getRootDir(), "download/" + book.title + "/"
                + String.format("%03d %s.txt", book.free + 2, book.chapters.get(book.free + 1)[0]));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !listBought.isFile(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the list's download takes the chapter's words out", listBought.isFile());
        PurchaseAnswers.setPaid(false);
        int bought = server.requests().size();
        Thread.sleep(2100); // the Read link, followed within two seconds of the last time, is dropped
        TextViewerActivity again = open(tapOnBookPage(server, book, "Read"), book.chapters.get(book.free)[1]); // at the chapter read
        turn(again, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(book.free + 1)[1]);
        close(again, book.free + 1);
        assertTrue("bought from the list", server.requests().subList(0, bought).toString().contains(listPurchase + "productid="));
        assertTrue("and not again", !server.requests().subList(bought, server.requests().size()).toString().contains(listPurchase));

        // Its files gone, Read fetches the chapter read again (bought before: the store answers it
        // unpaid) and shows its words.
        for (java.io.File gone : listBought.getParentFile().listFiles(f -> f.getName().startsWith(String.format("%03d ", book.free + 2))))
            gone.delete();
        Thread.sleep(2100);
        close(open(tapOnBookPage(server, book, "Read"), book.chapters.get(book.free + 1)[1]), book.free + 1);

        // So after a new start (the app's memory of the purchases gone, a sold chapter asks again):
        // the store, asked, tells it bought, its words show with no offer, and the reader knows the
        // book by its id.
        for (java.io.File gone : listBought.getParentFile().listFiles(f -> f.getName().startsWith(String.format("%03d ", book.free + 2))))
            gone.delete();
        for (String memory : new String[] {"purchased", "answered"}) {
            java.lang.reflect.Field field = com.pelnevex.book.payment.PushSender.class.getDeclaredField(memory);
            field.setAccessible(true);
            Object kept = field.get(null);
            ((java.util.Collection<?>) (kept instanceof java.util.Map ? ((java.util.Map<?, ?>) kept).keySet() : kept)).clear();
        }
        ViewUtils.setOrderDialogEnabled(true);
        Thread.sleep(2100);
        TextViewerActivity reread = open(tapOnBookPage(server, book, "Read"), book.chapters.get(book.free + 1)[1]);
        assertEquals("comment?bookid=" + book.id, reread.getCommentUrl());
        close(reread, book.free + 1);
        // another book read meanwhile
        Thread.sleep(2100);
        close(readOnline(server, server.books().get(0)), 0);

        // Another account on the phone, with too few coins: its Read of that chapter offers it (the
        // first account's purchases are not its own), and after Cancel BACK leaves (its exit's OK).
        LoginListener other = new LoginListener();
        other.setAccount("reader3");
        other.setSessionId("s-reader3");
        SessionManager.setSession(other);
        for (java.io.File gone : listBought.getParentFile().listFiles(f -> f.getName().startsWith(String.format("%03d ", book.free + 2))))
            gone.delete();
        Thread.sleep(2100);
        TextViewerActivity theirs = Robolectric.buildActivity(TextViewerActivity.class, tapOnBookPage(server, book, "Read")).setup().get();
        String third = String.format("%03d %s\nThis costs %d coins. Buy it?", book.free + 2, book.chapters.get(book.free + 1)[0], book.price);
        View offered = awaitWindowView(theirs, third);
        assertTrue("offered, not refused", offered != null);
        tap(find(offered.getRootView(), "Cancel"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // its header names the record's chapter, not the other book's last shown
        assertEquals(String.format("%03d %s", book.free + 2, book.chapters.get(book.free + 1)[0]), theirs.textDraw.getCurrentPage().getChapterTitle());
        theirs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        theirs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View exit = awaitWindowView(theirs, "OK");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(exit);
        ShadowLooper.idleMainLooper();
        assertTrue(theirs.isFinishing());

        // A guest, whom the store sells nothing, gets what the key gives a guest: no chapter, and
        // a reader that BACK leaves.
        SessionManager.clearSession();
        Thread.sleep(2100);
        TextViewerActivity guest = Robolectric.buildActivity(TextViewerActivity.class, tapOnBookPage(server, book, "Read")).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (guest.downloadTask == null || guest.downloadTask.isAlive()); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        guest.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guest.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(guest.isFinishing());

        // The first account, signed in again (a new session), reads the chapter it bought: the
        // store tells it bought to the account, and its words show with no offer.
        signIn("reader1");
        Thread.sleep(2100);
        close(open(tapOnBookPage(server, book, "Read"), book.chapters.get(book.free + 1)[1]), book.free + 1);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && saving(); )
            Thread.sleep(20); // no save runs into the next test's folder
    }

    @Test
    public void aBookReadOnlineReopensFromLastReadAtTheChapterReadWhoseKeyTurnsToTheNextChapter() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ContentServerStandIn.Book book = server.books().get(6); // its chapter 2 of three pages
        TextViewerActivity reader = readOnline(server, book);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, "part 2.");
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, "hour 10.");
        close(reader, 1);

        // The app started again (its first start's tip confirmed), its Last read tab reopens the
        // book at the page of chapter 2 read, and the keys at its end turn to chapter 3.
        android.app.Activity home = com.pelnevex.book.bookshelf.BookShelfTest.startPastTheTip().getParent();
        org.robolectric.shadows.ShadowApplication started = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (started.getNextStartedActivity() != null)
            ; // what was started before
        Thread.sleep(2100); // the book's link, followed within two seconds of the last time, is dropped
        find(home.getWindow().getDecorView(), "Last read").performClick(); // the tab, as StartTest takes it
        Intent reopened = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (reopened == null || reopened.getExtras() == null); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            reopened = started.getNextStartedActivity(); // the reader, after the shelf's own screens
        }
        TextViewerActivity again = open(reopened, "hour 10.");
        turn(again, KeyEvent.KEYCODE_VOLUME_DOWN, "hour 20.");
        turn(again, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(2)[1]);
    }

    @Test
    public void aBookBoughtFromItsPageIsAnsweredAgainUnpaidWithItsFileOnceItsFileIsGone() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        com.pelnevex.book.HostServices.prepareHome(); // the download service
        LoginListener session = new LoginListener();
        session.setAccount("reader2");
        session.setSessionId("s-reader2");
        SessionManager.setSession(session);
        ContentServerStandIn.Book book = server.books().get(4);
        String buy = "Buy for " + book.price * (book.chapters.size() - book.free) + " coins";
        java.io.File file = new java.io.File(StoragePaths.getRootDir(), "ndb/" + book.title + ".txt");
        // Bought (paid, by this test's own call); its file gone, as when the app's folder is
        // cleared, Buy again, unpaid, is answered with the book's address and no new charge.
        for (int time = 0; time < 2; time++) {
            PurchaseAnswers.setPaid(time == 0);
            org.robolectric.shadows.ShadowToast.reset();
            Intent bookPage = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class)
                    .putExtra("code_visit_url", server.baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id);
            StyleActivity page = Robolectric.buildActivity(StyleActivity.class, bookPage).setup().get();
            long end = System.nanoTime() + 60_000_000_000L;
            while (find(page.getWindow().getDecorView(), buy) == null && System.nanoTime() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            Thread.sleep(time * 2100); // a tap within two seconds of the last one is dropped
            tap(find(page.getWindow().getDecorView(), buy));
            String done = "Downloaded: " + book.title;
            while (!(file.isFile() && done.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) && System.nanoTime() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertEquals(done, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals("the whole book", book.text, new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            assertTrue(file.delete());
        }
        // Bought whole: the reader reads on past the free chapter with no offer.
        turn(readOnline(server, book), KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(book.free)[1]);
    }

    @Test
    public void aResultForRequestTwoChecksTheSignInAndOpensTheBooksChapterList() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        signIn("reader1");
        ContentServerStandIn.Book book = server.books().get(1);
        TextViewerActivity reader = readOnline(server, book);
        reader.onActivityResult(2, 0, null);
        Intent chapters = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(ROChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals(book.id, chapters.getStringExtra("bookid"));
        close(reader, 0);
    }

    @Test
    public void theStoresReadOnlineLinkOpensTheBooksFirstChapterFromTheServer() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        // A phone's storage with room for the catalogue and chapter files.
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(1);
        TextViewerActivity reader = readOnline(server, book);

        // Turning on past the chapter's end asks the server for chapter 2, which the reader opens.
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
        // The key back turns back into chapter 1 and on into chapter 2 again, both read from the card.
        turn(reader, KeyEvent.KEYCODE_VOLUME_UP, book.chapters.get(0)[1]);
        assertEquals(0, reader.chapterIndex);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
        assertEquals(1, reader.chapterIndex);

        // Chapter 3 is the book's last: past it the end screen opens and the reader stays at chapter 3.
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(2)[1]);
        ShadowActivity readerShadow = Shadows.shadowOf(reader);
        Intent ending = null;
        for (int key = 0; key < 2; key++) {
            Thread.sleep(250);
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && readerShadow.peekNextStartedActivity() == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            ending = readerShadow.getNextStartedActivity();
            assertEquals(TextViewerEndActivity.class.getName(), ending.getComponent().getClassName());
            assertEquals(2, reader.chapterIndex);
        }
        // The book is finished: its end screen says so.
        View endPage = Robolectric.buildActivity(TextViewerEndActivity.class, ending).setup().get().getWindow().getDecorView();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && find(endPage, "You have read the whole book.") == null; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(find(endPage, "You have read the whole book.") != null);

        // A tap in the page's middle shows the menu; the book's reading room shows in it, and the
        // first time the menu's panel has slid in, the room's guide shows over it until tapped.
        View page = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(reader.endDialog.isShowing());
        assertEquals(View.VISIBLE, reader.endDialog.findViewById(R.id.chat_hint_layout).getVisibility());
        assertEquals("the menu names the book", book.title,
                ((TextView) reader.endDialog.findViewById(R.id.menu_title)).getText().toString());
        View guide = reader.endDialog.findViewById(R.id.wizard_book_room);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // Past chapter 1 the reader still reads the same book: the menu's catalogue asks for its id.
        Thread.sleep(900); // the menu ignores a tap within 800 ms of the last
        View catalogue = reader.endDialog.findViewById(R.id.b_menu_catalog_btn);
        assertTrue(catalogue.isShown() && catalogue.getWidth() > 0 && catalogue.getHeight() > 0);
        int[] at = new int[2];
        catalogue.getLocationInWindow(at);
        float x = at[0] + catalogue.getWidth() / 2f, y = at[1] + catalogue.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        View menu = reader.endDialog.getWindow().getDecorView();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && readerShadow.peekNextStartedActivity() == null; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Intent chapters = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(book.id, chapters.getStringExtra("bookid"));
        assertEquals(book.id, chapters.getStringExtra("markBookId"));
        assertEquals("comment?bookid=" + book.id, reader.getCommentUrl());

        // Another book opened from the store reads its own chapters, not the first book's.
        ContentServerStandIn.Book other = server.books().get(5);
        TextViewerActivity second = readOnline(server, other);
        turn(second, KeyEvent.KEYCODE_VOLUME_DOWN, other.chapters.get(1)[1]);
    }

    @Test
    public void theEndOfAnUnfinishedBookOpensTheBooksChatRoomWhereAMessageIsSentAndWhichTheNextTapFinds() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        // the home screen runs, through which the chat socket's answers reach the screens
        com.pelnevex.book.HostServices.prepareHome();
        Robolectric.buildActivity(com.pelnevex.book.home.ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pelnevex.book.home.ShuCheng.class)).setup();
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        ContentServerStandIn.Book book = server.books().get(2);
        TextViewerActivity reader = readOnline(server, book);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(2)[1]);

        String roomId = null;
        for (int open = 0; open < 2; open++) {
            // past the last chapter the end screen says more are on the way; its chat button opens the book's room
            Thread.sleep(250);
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            ShadowActivity readerShadow = Shadows.shadowOf(reader);
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && readerShadow.peekNextStartedActivity() == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            TextViewerEndActivity end = Robolectric.buildActivity(TextViewerEndActivity.class, readerShadow.getNextStartedActivity()).setup().get();
            View endPage = end.getWindow().getDecorView();
            for (long deadline = System.nanoTime() + 60_000_000_000L; System.nanoTime() < deadline && find(endPage, "More chapters are on the way.") == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(find(endPage, "More chapters are on the way.") != null);
            // below, the catalogue's other books, which readers also liked
            ContentServerStandIn.Book liked = server.books().get(0);
            String likedCell = liked.title;
            for (long deadline = System.nanoTime() + 60_000_000_000L; System.nanoTime() < deadline && find(endPage, likedCell) == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(find(endPage, likedCell) != null);
            assertTrue("not the book read", find(endPage, book.title) == null);
            tap(find(endPage, "Book's chat room"));
            ShadowLooper.idleMainLooper();
            Intent chat = Shadows.shadowOf(end).getNextStartedActivity();
            // the second time the end screen knows the room that the first answer named
            assertEquals(roomId, chat.getStringExtra("room_id"));
            android.app.Activity room = Robolectric.buildActivity(com.pelnevex.book.chat.ChatRoomActivity.class, chat).setup().get();
            View list = room.findViewById(R.id.chat_list);
            View send = room.findViewById(R.id.chat_send_btn);
            for (long deadline = System.nanoTime() + 60_000_000_000L; System.nanoTime() < deadline && !send.isShown(); ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            // the room, named after the book, takes a message typed and sent, and shows it
            assertTrue(send.isShown() && send.getWidth() > 0);
            assertTrue(((TextView) room.findViewById(R.id.txt_title)).getText().toString().startsWith(book.title));
            String text = "I wait for chapter 4 (" + open + ")";
            ((TextView) room.findViewById(R.id.chat_input_field)).setText(text);
            tap(send);
            for (long deadline = System.nanoTime() + 60_000_000_000L; System.nanoTime() < deadline && find(list, text) == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(find(list, text) != null);
            // the second open finds the same room, with the first message in it
            java.util.List<String[]> joined = com.pelnevex.chatrelay.ChatRelay.joinedRooms(
                    Long.parseLong(com.pelnevex.book.zone.sessionmanage.task.SignInServer.userId("s-reader1")));
            assertEquals(1, joined.size());
            assertTrue(find(list, "I wait for chapter 4 (0)") != null);
            roomId = joined.get(0)[0];
            if (open == 0) {
                // another reader in the room, speaking the relay's protocol, answers: the answer shows too
                java.net.Socket other = new java.net.Socket("127.0.0.1", Integer.getInteger("chat.socket.port"));
                other.getOutputStream().write(("{\"actionid\":10001,\"sessionid\":\"s-other\"}{\"actionid\":10003,\"roomid\":\"" + roomId
                        + "\"}{\"actionid\":10006,\"roomid\":\"" + roomId + "\",\"message\":\"Me too\",\"sendtag\":\"x\"}")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                for (long deadline = System.nanoTime() + 60_000_000_000L; System.nanoTime() < deadline && find(list, "Me too") == null; ) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(25);
                }
                assertTrue(find(list, "Me too") != null);
                other.close();
            }
            room.finish();
            if (open == 1) {
                // a tap on a book that readers also liked opens its page
                tap(((View) find(endPage, likedCell).getParent()).findViewById(R.id.item_bookcover));
                ShadowLooper.idleMainLooper();
                Intent page = Shadows.shadowOf(end).getNextStartedActivity();
                assertEquals(StyleActivity.class.getName(), page.getComponent().getClassName());
                assertTrue(page.getStringExtra("code_visit_url").endsWith("act=5004&bookid=" + liked.id));
            }
            end.finish();
        }
    }

    @Test
    public void thePageKeyWhileThePreloadBringsTheNextChapterInShowsIt() throws Exception {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn server = ContentServerStandIn.start();
        ContentServerStandIn.Book book = server.books().get(3);
        java.io.File folder = new java.io.File(StoragePaths.getRootDir(), "download/" + book.title);
        java.io.File part = new java.io.File(folder, "003 Chapter 3.zip.part"), zip = new java.io.File(folder, "003 Chapter 3.zip");
        TextViewerActivity reader = readOnline(server, book);
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);

        // A little over 500 ms after chapter 2 shows, the preload brings chapter 3 in; the key comes then.
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !part.exists() && !zip.exists(); )
            Thread.sleep(2);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !reader.textDraw.getPageText().contains(book.chapters.get(2)[1]); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(reader.textDraw.getPageText(), reader.textDraw.getPageText().contains(book.chapters.get(2)[1]));
        assertEquals(2, reader.chapterIndex);
        close(reader, 2);
    }
}
