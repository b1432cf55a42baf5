package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookShelfImageView;
import com.pelnevex.book.bookshelf.BookShelfTag;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.download.DownloadPanel;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.view.form.StyleCommentFormView;
import com.pelnevex.book.zone.style.view.form.StyleWinAdFormView;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.contentserver.PurchaseAnswers;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.payserver.PayServerStandIn;
import com.elvedor.android.util.MResource;
import com.elvedor.android.protocol.base.PayConst;

import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import htds.android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The store tab: its page comes from the content server and shows as style forms. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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

    /** A finger put down on the view's middle and lifted, as the window gets the touch. */
    static void tap(View root, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    static boolean awaitShown(View root, String text) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !shows(root, text); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return shows(root, text);
    }

    /** The home screen's middle tab, which opens the store (HomeTabListener position 1). */
    static BookStoreActivity openStore(ShuCheng home) throws InterruptedException {
        TabGroup tabs = (TabGroup) findType(home.getWindow().getDecorView(), TabGroup.class);
        View storeTab = null;
        for (int i = 0, n = 0; i < tabs.getChildCount() && storeTab == null; i++) {
            if (tabs.getChildAt(i) instanceof TextView && n++ == 1) {
                storeTab = tabs.getChildAt(i);
            }
        }
        assertTrue("the store tab shows", storeTab.isShown() && storeTab.getWidth() > 0);
        storeTab.performClick();
        ShadowLooper.idleMainLooper();
        return (BookStoreActivity) home.getLocalActivityManager().getCurrentActivity();
    }

    static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theStoreTabListsBooksWhosePageDownloadsAndShelvesTheBookUnderItsName() throws Exception {
        HostServices.prepareHome();
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000); // the card has room
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        openStore(home);

        String first = server.books().get(0).title;
        View root = home.getWindow().getDecorView();
        assertTrue("the first tab's page lists the store's books", awaitShown(root, first));
        View title = find(root, first);
        assertTrue("the row shows on the screen", title.getHeight() > 0 && title.getGlobalVisibleRect(new Rect()));

        // A tap on the book's title reaches its row, which opens the book's page in the home screen.
        tap(root, title);
        Activity detail = home.getLocalActivityManager().getCurrentActivity();
        assertTrue("the tap opens the book's page", detail instanceof StyleActivity);
        assertTrue("the book's page offers its links", awaitShown(root, "Download"));
        // Each line that names the book shows whole: the form's caption row has the height of its words.
        for (View named : all(root)) {
            if (named instanceof TextView && named.isShown() && first.contentEquals(((TextView) named).getText())) {
                assertTrue("the line " + first + " shows whole", named.getHeight() >= ((TextView) named).getLineHeight());
            }
        }

        // Its download link fetches the book, saved under its name in the folder of its type.
        tap(root, find(root, "Download"));
        File saved = new File(StoragePaths.getRootDir(), "txt/" + server.books().get(0).title + ".txt");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !saved.isFile(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("the book is saved as " + saved, saved.isFile());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("Chapter 1"));

        // Its end message's Open opens the saved file in the reader.
        View open = awaitWindowView(home, home.getString(R.string.download_open));
        assertTrue("the end message offers Open", open != null && open.getWidth() > 0);
        tap(open.getRootView(), open);
        Intent reader = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("Open opens the reader", reader != null && reader.getComponent().getClassName().equals(TextViewerActivity.class.getName()));
        assertEquals(saved.getPath(), reader.getStringExtra("absolutePath"));

        // Add to shelf downloads the book under its name, and the end toast names it.
        Thread.sleep(2100); // a tap within two seconds of the last one is dropped
        tap(root, find(root, "Add to shelf"));
        String toast = home.getString(R.string.string_7f0a0122, first) + home.getString(R.string.string_7f0a0534);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !toast.equals(ShadowToast.getTextOfLatestToast()); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(StoragePaths.getRootDir(), first + ".txt").isFile());

        // Download again: the page asks first; OK fetches the book again, whose end offers Open once more.
        Thread.sleep(2100);
        tap(root, find(root, "Download"));
        View ask = awaitWindowView(home, home.getString(R.string.string_7f0a0112));
        assertTrue("the page says the book is there and asks to download it again", ask != null && ask.getHeight() > 0);
        View ok = find(ask.getRootView(), home.getString(R.string.string_7f0a0390));
        tap(ok.getRootView(), ok);
        assertEquals(home.getString(R.string.is_downloading_bag), ShadowToast.getTextOfLatestToast());
        View openAgain = awaitWindowView(home, home.getString(R.string.download_open));
        assertTrue("the book is fetched again and its end offers Open", openAgain != null && openAgain.getWidth() > 0);

        // On the shelf each book shows once, as its file: a finished download leaves no cell of its own.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_bottom)).getChildAt(1);
        tap(root, find(tabs, "Shelf"));
        Activity shelf = home.getLocalActivityManager().getCurrentActivity();
        int cells = 0;
        for (View cover : shelfCells(shelf)) {
            cells += ((BookShelfTag) cover.getTag()).getFile().getName().startsWith(first) ? 1 : 0;
        }
        assertEquals("one cell, the book's file", 1, cells);
        // The downloaded book stands in the folder of its type, which a tap opens: there it shows once.
        View folder = null;
        for (View cover : shelfCells(shelf)) {
            folder = saved.getParentFile().equals(((BookShelfTag) cover.getTag()).getFile()) ? cover : folder;
        }
        assertTrue("the folder of the downloaded books shows", folder != null);
        folder.performClick();
        ShadowLooper.idleMainLooper();
        cells = 0;
        for (View cover : shelfCells(shelf)) {
            cells += saved.equals(((BookShelfTag) cover.getTag()).getFile()) ? 1 : 0;
        }
        assertEquals("the downloaded book shows once", 1, cells);
    }

    /** The shelf's cells that show. */
    static List<View> shelfCells(Activity shelf) {
        List<View> cells = new ArrayList<View>();
        for (View cover : all(shelf.getWindow().getDecorView())) {
            if (cover instanceof BookShelfImageView && cover.getTag() instanceof BookShelfTag && cover.isShown()) {
                cells.add(cover);
            }
        }
        return cells;
    }

    static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper until an activity is started, and gives its intent. */
    private static Intent awaitStarted() throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    private static int asked(String part) {
        int n = 0;
        for (String request : server.requests()) {
            n += request.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static boolean awaitAsked(String part) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && asked(part) == 0; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return asked(part) > 0;
    }

    @Test
    public void aBookWithSoldChaptersIsBoughtFromItsPageAndItsChapterList() throws Exception {
        PurchaseAnswers.setPaid(false);
        SessionManager.clearSession(); // the app signs the reader in as a guest, whatever test ran before
        PayConst.HOST = PayServerStandIn.get().url();
        HostServices.prepareHome();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        openStore(home);
        View root = home.getWindow().getDecorView();
        ContentServerStandIn.Book sold = server.books().get(4);
        assertTrue(sold.free < sold.chapters.size());
        assertTrue(awaitShown(root, sold.title));
        View row = find(root, sold.title); // the list scrolled to its row, as a finger would
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue("the row shows on the screen", row.getGlobalVisibleRect(new Rect()));
        tap(root, row);
        String buy = "Buy for " + sold.price * (sold.chapters.size() - sold.free) + " coins";
        assertTrue("the book's page offers to buy it", awaitShown(root, buy));

        // Recharge signs the reader in (a guest) and opens the pay centre, which shows its pay types;
        // Buy sends the book's purchase, which the store refuses unpaid.
        tap(root, find(root, "Recharge coins"));
        Intent pay = awaitStarted();
        assertEquals(i91PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        i91PayCenterActivity centre = Robolectric.buildActivity(i91PayCenterActivity.class, pay).setup().get();
        ViewGroup types = (ViewGroup) centre.findViewById(MResource.getIdByName(centre, "id", "paycenter_gridview_layout"));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && types.getChildCount() == 0; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("the pay centre lists its pay types", types.getChildCount() > 0);
        Thread.sleep(2100); // a tap within two seconds of the last one is dropped
        tap(root, find(root, buy));
        assertTrue("the purchase is sent", awaitAsked("/purchase?bookid=" + sold.id + "&itemid=" + sold.id));
        // Unpaid, the reader has too few coins: the refusal says so and offers to recharge.
        View refused = awaitWindowView(home, "Not enough coins: recharge first");
        assertTrue("the refusal for want of coins is told", refused != null);
        tap(refused.getRootView(), find(refused.getRootView(), "Top up"));
        assertEquals(i91PayCenterActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Its chapter list prices the sold chapters; a tap on one asks to buy it, and unpaid it stays unread.
        Thread.sleep(2100);
        tap(root, find(root, "Chapters"));
        Intent chapters = awaitStarted();
        ROChapterActivity list = Robolectric.buildActivity(ROChapterActivity.class, chapters).setup().get();
        View listRoot = list.getWindow().getDecorView();
        String title = sold.chapters.get(sold.free)[0];
        assertTrue("the sold chapter is listed", awaitShown(listRoot, title));
        assertTrue("with its coin mark", shows(listRoot, list.getString(R.string.chapter_coin_mark)));
        tap(listRoot, find(listRoot, title));
        View confirm = awaitWindowView(list, list.getString(R.string.string_7f0a0024));
        assertTrue("the purchase hint asks", confirm != null && confirm.getWidth() > 0 && confirm.getHeight() > 0);
        assertFalse("Buy keeps its own ground, not the dialog's page colour", confirm.getBackground() instanceof ColorDrawable);
        assertTrue("with its price", shows(confirm.getRootView(), "This costs " + sold.price + " coins. Buy it?"));
        assertTrue("the dialog lists the chapter", shows(confirm.getRootView(), String.format("%03d ", sold.free + 1) + title));
        View askAgain = find(confirm.getRootView(), list.getString(R.string.menu_member_league_title));
        assertTrue("and offers the check to buy the next ones unasked", askAgain != null && askAgain.isSelected());
        tap(confirm.getRootView(), askAgain); // unticked: the next tap asks again
        assertFalse(askAgain.isSelected());
        tap(confirm.getRootView(), confirm);
        assertTrue("the chapter's purchase is sent", awaitAsked("/purchase?bookid=" + sold.id + "&chapterid=" + (sold.free + 1) + "&"));
        assertEquals(1, asked("&price=" + sold.price + "&"));
        refused = awaitWindowView(list, "Not enough coins: recharge first");
        assertTrue("the refusal for want of coins is told", refused != null);
        assertEquals("a sold chapter is not served unbought", 0, asked("/chapter/" + sold.id + "/" + (sold.free + 1)));
        tap(refused.getRootView(), find(refused.getRootView(), "Top up"));
        assertEquals(i91PayCenterActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Paid, a tap asks again (the check was unticked), and Buy buys the chapter: its download
        // saves it where the list looks, and a tap then opens it in the reader.
        PurchaseAnswers.setPaid(true);
        Thread.sleep(2100);
        tap(listRoot, find(listRoot, title));
        confirm = awaitWindowView(list, list.getString(R.string.string_7f0a0024));
        assertTrue("the purchase hint asks again", confirm != null && confirm.isShown());
        tap(confirm.getRootView(), confirm);
        Intent download = awaitStarted();
        assertEquals(DownloadPanel.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(DownloadPanel.class, download).setup();
        File chapter = new File(StoragePaths.getRootDir(), "download/" + sold.title + "/" + String.format("%03d ", sold.free + 1) + title + ".txt");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !chapter.isFile(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("the chapter is saved as " + chapter, chapter.isFile());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse("the bought chapter shows no longer for sale", shows((View) find(listRoot, title).getParent(), list.getString(R.string.chapter_coin_mark)));
        tap(listRoot, find(listRoot, title));
        Intent reader = awaitStarted();
        assertTrue("the bought chapter opens", reader != null && reader.getComponent().getClassName().equals(TextViewerActivity.class.getName()));
        TextViewerActivity opened = Robolectric.buildActivity(TextViewerActivity.class, reader).setup().get();
        String words = sold.chapters.get(sold.free)[1];
        TextDraw page = (TextDraw) findType(opened.getWindow().getDecorView(), TextDraw.class);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !(page.isLoaded() && page.getPageText().contains(words)); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the reader shows the chapter's words: " + page.getPageText(), page.getPageText().contains(words));
        assertTrue("its row, redrawn with its file at hand, reads bought, not downloading",
                shows((View) find(listRoot, title).getParent(), list.getString(R.string.unlocked)));
        PurchaseAnswers.setPaid(false);

        // Opened again, and after a new start (the app's memory of its purchases gone), the list marks
        // the chapter bought as the store tells it when the list shows.
        for (int start = 0; start < 2; start++) {
            if (start == 1) {
                Field memory = PushSender.class.getDeclaredField("purchased");
                memory.setAccessible(true);
                ((java.util.Map<?, ?>) memory.get(null)).clear();
            }
            int refreshes = asked("qt=1003&bookid=" + sold.id + "&");
            ROChapterActivity again = Robolectric.buildActivity(ROChapterActivity.class, chapters).setup().get();
            View againRoot = again.getWindow().getDecorView();
            assertTrue(awaitShown(againRoot, title));
            String bought = list.getString(R.string.unlocked);
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !(asked("qt=1003&bookid=" + sold.id + "&") > refreshes
                    && shows((View) find(againRoot, title).getParent(), bought)); ) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("the list asks the store, and the chapter reads bought (" + start + ")", asked("qt=1003&bookid=" + sold.id + "&") > refreshes
                    && shows((View) find(againRoot, title).getParent(), bought));
            assertFalse(shows((View) find(againRoot, title).getParent(), list.getString(R.string.chapter_coin_mark)));
        }

        // On the shelf the chapters' folder shows no cell: the book does not stand beside its chapters.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_bottom)).getChildAt(1);
        tap(root, find(tabs, "Shelf"));
        Activity shelf = home.getLocalActivityManager().getCurrentActivity();
        for (View cover : shelfCells(shelf)) {
            File shown = ((BookShelfTag) cover.getTag()).getFile();
            assertFalse("no cell for " + shown, chapter.getPath().startsWith(shown.getPath() + "/"));
        }
    }

    /** Waits for a window (a popup or a dialog) that shows the text, and gives the view that shows it. */
    private static View awaitWindowView(Activity activity, String text) throws InterruptedException {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            for (View window : windows.getViews()) {
                if (find(window, text) != null) {
                    return find(window, text);
                }
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** Waits for a window (a popup or a dialog) that shows the text. */
    private static boolean awaitWindowWith(Activity activity, String text) throws InterruptedException {
        return awaitWindowView(activity, text) != null;
    }

    @Test
    public void theStoresTitleBarShowsTheTitleOfThePageLoaded() throws Exception {
        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        BookStoreActivity store = openStore(home);
        assertTrue(awaitShown(home.getWindow().getDecorView(), server.books().get(0).title));
        // The first tab is named "Featured"; the page it loads is titled "Store".
        assertEquals("Store", store.titleView.getText().toString());
    }

    @Test
    public void theStoresBannerTurnsWhileTheStoreShowsAndStandsStillWhileTheAppIsAway() throws Exception {
        HostServices.prepareHome();
        ActivityController<ShuCheng> app = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
        ShuCheng home = app.get();
        openStore(home);
        View root = home.getWindow().getDecorView();
        assertTrue(awaitShown(root, server.books().get(0).title));
        ViewPager banner = ((StyleWinAdFormView) findType(root, StyleWinAdFormView.class)).getViewPager();

        app.pause();
        int page = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("away, the banner stands still", page, banner.getCurrentItem());

        app.resume();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNotEquals("back in front, it turns again", page, banner.getCurrentItem());
    }

    @Test
    public void aSignedInReaderChecksInFromTheStoreOnceADay() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader2");
        session.setSessionId("s-reader2");
        SessionManager.setSession(session);
        // Both taps fall on one day of the server's, whatever the hour.
        server.setClock(Clock.fixed(Instant.parse("2026-06-01T12:00:00Z"), ZoneOffset.UTC));
        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup().get();
        BookStoreActivity store = openStore(home);
        View root = home.getWindow().getDecorView();
        assertTrue(awaitShown(root, server.books().get(0).title));

        // The reader's button in the store's title bar checks in: the first time a day earns coins.
        View reader = store.findViewById(R.id.button_login_box);
        assertTrue(reader.isShown() && reader.getWidth() > 0);
        tap(root, reader);
        assertTrue("the check-in is told", awaitWindowWith(home, "Signed in: 5 coins"));

        // Again the same day, the server says so (a tap within two seconds is dropped).
        Thread.sleep(2100);
        tap(root, reader);
        assertTrue("the second check-in is refused", awaitWindowWith(home, "You signed in today already"));
    }

    @Test
    public void aCommentTabShowsItsNewCaptionWhenItsPageIsDrawnAgain() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        StyleCommentFormView comments = new StyleCommentFormView(page);
        page.setContentView(comments);
        Bundle tab = new Bundle();
        tab.putInt("FrameCommentType", 1);
        for (String caption : new String[] {"Comments", "Latest comments"}) {
            FormEntity form = new FormEntity();
            form.style = NdDataConst.FormStyle.COMMENT;
            form.caption = caption;
            comments.setData(form, tab);
        }
        assertTrue(shows(comments, "Latest comments"));
    }
}
