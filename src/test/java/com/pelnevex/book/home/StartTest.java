package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookshelf.usergrade.UserChangePartyActivity;
import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePreferences;
import com.pelnevex.book.common.guide.ShelfGuideActivity;
import com.pelnevex.book.common.guide.ShelfGuideActivityTest;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.setting.SettingEx;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.account.AccountChangeTest;
import com.pelnevex.book.zone.account.InputPhoneNumberActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.task.SignInServer;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.chatrelay.ChatRelay;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.miniserver.ShadowJNIInterface;
import com.pelnevex.netprotocol.SlideRecommandData.RecommandEntry;
import com.pelnevex.unrar.ShadowRARFile;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.payserver.PayServerStandIn;

import htds.android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: ApplicationInit, then the launcher that the manifest names, with what it needs from
 * stubs/: the content, pay and chat stand-ins serving, the RAR library and the Wi-Fi transfer server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowRARFile.class, ShadowJNIInterface.class})
public class StartTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        // Before the Application is made, so that ApplicationInit reads the stand-ins' addresses.
        ContentServerStandIn.start();
        System.setProperty("elvedor.pay.host", PayServerStandIn.get().url());
        ChatRelay.start();
    }

    /** A tap on a view that a user sees. */
    private static void tap(View view) {
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherStartsUnderApplicationInitAndShowsItsFirstScreen() throws Exception {
        HostServices.prepareHome();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationInit);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ShuCheng.class.getName(), launch.getComponent().getClassName());

        ActivityController<ShuCheng> controller = Robolectric.buildActivity(ShuCheng.class, launch).setup();
        ShadowLooper.idleMainLooper();
        View decor = controller.get().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1), height = Math.max(decor.getHeight(), 1);
        assertTrue("the first screen has a size", width > 1 && height > 1);

        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }

    /** The first-run permission tip, shown when the shelf guide returns (request 1220). */
    private static AlertDialog2 permissionTip(ShuCheng home) {
        // Robolectric's ActivityGroup answers only the current child it was told of: tell it the tab's.
        ShadowActivityGroup group = Shadow.extract(home);
        group.setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
        shadowOf(home).callOnActivityResult(1220, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        AlertDialog2 tip = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        return tip;
    }

    /** The daily reminders: the push-app alarm, the next push message and the sign-in reminder. */
    private static boolean remindersSet() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        int found = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent sent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (sent == null) {
                continue;
            }
            String receiver = sent.getComponent() == null ? "" : sent.getComponent().getClassName();
            if ("com.pelnevex.book.PushAppNotificationReceiver.PushAppNotification".equals(sent.getAction())
                    || receiver.equals(PushNotificationReceiver.class.getName()) && sent.getIntExtra("push_notification_flag", 0) == 1
                    || receiver.equals(SignNotificationReceiver.class.getName()) && sent.getIntExtra("sign_notification_flag", 0) == 1) {
                found++;
            }
        }
        return found >= 4; // push-app at 12:00 and 22:00, push message, sign-in
    }

    @Test
    public void permissionTipConfirmGoesOnWhileCancelOrBackClosesTheApp() {
        HostServices.prepareHome();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class);

        ShuCheng cancelled = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        AlertDialog2 tip = permissionTip(cancelled);
        TextView message = (TextView) tip.findViewById(R.id.msg_text);
        assertTrue("the message reads dark on the light dialog", message.isShown()
                && Color.luminance(message.getCurrentTextColor()) < 0.3f);
        tap(tip.findViewById(R.id.alert_negative_button));
        assertTrue(cancelled.isFinishing());

        // "Don't show again", then OK: start-up goes on, and the tip does not come back.
        ShuCheng confirmed = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        assertFalse(remindersSet());
        tip = permissionTip(confirmed);
        tap(tip.findViewById(R.id.checkbox_view));
        tap(tip.findViewById(R.id.alert_positive_button));
        assertTrue("start-up goes on and sets the daily reminders", remindersSet());
        assertFalse(confirmed.isFinishing());
        shadowOf(confirmed).callOnActivityResult(1220, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() == tip && !tip.isShowing());
        RuntimeEnvironment.getApplication().getSharedPreferences("tips", Context.MODE_PRIVATE).edit().clear().commit();

        ShuCheng backed = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        permissionTip(backed).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(backed.isFinishing());
    }

    /** The start as a user goes through it on a first run: the home, then its permission tip confirmed. */
    private static ActivityController<ShuCheng> startPastTheTip() {
        HostServices.prepareHome();
        ActivityController<ShuCheng> controller = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
        permissionTip(controller.get()).findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static TextView tab(ShuCheng home, String label) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_bottom)).getChildAt(1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            if (label.equals(tab.getText().toString())) {
                assertTrue(label + " shows", tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
                return tab;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** A finger put down at x, y of the window, moved sideways by dx (none: a tap) and lifted. */
    private static void touch(View root, float x, float y, float dx) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4 && dx != 0; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private static boolean isInside(View view, View group) {
        for (Object p = view.getParent(); p != null; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
            if (!(p instanceof View)) {
                return false;
            }
        }
        return false;
    }

    private static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    /** The Store tab's page on top is the store, and its view shows. */
    private static boolean storeShows(ShuCheng home) {
        Activity top = home.getLocalActivityManager().getCurrentActivity();
        return top instanceof BookStoreActivity && ((BookStoreActivity) top).getRootView().isShown();
    }

    @Test
    public void afterTheTipTheHomeTakesItsMenuKeyOneTapMenuItemsAndTheStoreTab() throws Exception {
        SessionManager.clearSession(); // a new user, whom the reader's BACK doesn't ask first
        ShuCheng home = startPastTheTip().get();
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        tab(home, "Shelf");
        tab(home, "Last read");

        // MENU opens the account menu: the shelf slides aside all but the behind offset.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(home.isMenuOpen());
        View content = (View) home.slidingMenu.getContent().getParent();
        int offset = home.getResources().getDimensionPixelSize(R.dimen.slide_behind_offset);
        assertEquals(home.slidingMenu.getWidth() - offset, (int) content.getTranslationX());

        // One tap on one of its items goes on. The shadow at the menu's edge lets Settings show through.
        View settings = home.findViewById(R.id.settings);
        assertTrue(settings.isShown() && settings.getWidth() > 0);
        int[] at = new int[2];
        settings.getLocationOnScreen(at);
        Bitmap screen = draw(home);
        int edge = at[0] + settings.getWidth() - 7; // the button's face, under the shadow
        assertTrue(screen.getPixel(edge, at[1] + settings.getHeight() / 2) != screen.getPixel(edge, at[1] - 4));
        settings.performClick();
        assertEquals(SettingEx.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isMenuOpen());

        // The store tab shows the store, whose view the shelf's store menu held.
        tab(home, "Store").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof BookStoreActivity);
        View store = ((BookStoreActivity) home.getLocalActivityManager().getCurrentActivity()).getRootView();
        assertTrue(store.isShown());
        // The store's own left button opens the left menu beside the store, and BACK closes it.
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
        Thread.sleep(400); // the menus take one toggle in 350 ms
        tap(store.findViewById(R.id.left_button));
        assertTrue(home.slidingMenu.isMenuShowing() && home.findViewById(R.id.settings).isShown());
        assertTrue(isInside(store, home.slidingMenu.getContent()) && content.getTranslationX() > 0);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isMenuOpen());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Open beside a book's row: a tap on the store's strip beside the menu, across the row,
        // closes the menu; a sideways drag across the row opens it, one back across it closes it.
        // None of them opens the book under the menu.
        View row = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (row == null || !row.isShown() || row.getHeight() == 0); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            row = AccountChangeTest.find(store, ContentServerStandIn.start().books().get(0).title);
        }
        Thread.sleep(400);
        tap(store.findViewById(R.id.left_button));
        View window = home.getWindow().getDecorView();
        row.getLocationInWindow(at);
        float rowY = at[1] + row.getHeight() / 2f;
        touch(window, window.getWidth() - 4, rowY, 0);
        assertFalse(home.isMenuOpen());
        touch(window, window.getWidth() / 4f, rowY, window.getWidth() / 2f);
        assertTrue(home.slidingMenu.isMenuShowing());
        touch(window, window.getWidth() * 3 / 4f, rowY, -window.getWidth() / 2f);
        assertFalse(home.isMenuOpen());
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof BookStoreActivity);
        // The right-hand panel gave the store's view to this tab: a drag the other way opens no
        // empty panel and is left to the store.
        touch(window, window.getWidth() * 3 / 4f, rowY, -window.getWidth() / 2f);
        assertFalse(home.isMenuOpen());
        assertEquals(0, (int) content.getTranslationX());
        // Back on the shelf, the shelf's store menu holds it again.
        tab(home, "Shelf").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(isInside(store, home.slidingMenu) && !isInside(store, home.findViewById(R.id.content_container)));

        // The shelf's folder holds the app's own assets, not the platform's.
        File root = new File(StoragePaths.getRootDir());
        assertTrue(new File(root, "zone.cfg").exists());
        assertFalse(new File(root, "webkit").exists());

        // Last read opens the book read last in the reader, and again once that reader is closed.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File book = new File(root, "last.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("The last book read.\n".getBytes("GB18030"));
        }
        com.pelnevex.book.favorite.ChapterDatabase history = new com.pelnevex.book.favorite.ChapterDatabase();
        history.open();
        com.pelnevex.book.favorite.data.BookmarkRecord read = new com.pelnevex.book.favorite.data.BookmarkRecord();
        read.setPath(book.getAbsolutePath());
        read.setReadTime(System.currentTimeMillis());
        history.addHistory(read);
        history.close();
        org.robolectric.shadows.ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        while (started.getNextStartedActivity() != null)
            ; // what was started before
        for (int time = 1; time <= 2; time++) {
            tap(tab(home, "Last read"));
            Intent opened = started.getNextStartedActivity();
            assertTrue("Last read, tap " + time + ", opens the book", opened != null
                    && book.getAbsolutePath().equals(opened.getStringExtra("absolutePath")));
            ActivityController<TextViewerActivity> reader = Robolectric.buildActivity(TextViewerActivity.class, opened).setup();
            // BACK on the book's page closes the reader (it takes no key while it loads, nor a BACK
            // within 800 ms of the last).
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !reader.get().isFinishing(); ) {
                Thread.sleep(900);
                reader.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                ShadowLooper.idleMainLooper();
            }
            assertTrue("BACK closes the reader", reader.get().isFinishing());
            reader.pause().stop().destroy();
        }
        // The shelf under it keeps its menu: MENU slides the shelf aside.
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
        Thread.sleep(400);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(home.isMenuOpen() && isInside(home.findViewById(R.id.tabs_bottom), content) && content.getTranslationX() > 0);
        // A link handed to the home then (as a notification hands it) opens the link, not the book again.
        Thread.sleep(400); // and closes the menu: one toggle in 350 ms
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", "http://127.0.0.1/notice"));
        ShadowLooper.idleMainLooper();
        for (Intent next; (next = started.getNextStartedActivity()) != null; )
            assertFalse("the book opens again", TextViewerActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        Activity page = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("http://127.0.0.1/notice", page.getIntent().getStringExtra("code_visit_url"));
        // BACK leaves the link's page: the shelf shows again.
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(page);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue("BACK leaves the link's page", home.getLocalActivityManager().getCurrentActivity()
                instanceof com.pelnevex.book.bookshelf.SuperBookshelfActivity);
        // The next link shows its own page.
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", "http://127.0.0.1/fair"));
        ShadowLooper.idleMainLooper();
        page = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("http://127.0.0.1/fair", page.getIntent().getStringExtra("code_visit_url"));
        // The page's own back leaves it too.
        page.findViewById(R.id.common_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("the page's back leaves it", home.getLocalActivityManager().getCurrentActivity()
                instanceof com.pelnevex.book.bookshelf.SuperBookshelfActivity);
        // The Store tab shows the page it showed, a second tap the store. A link handed then opens
        // once: BACK on its page, then a tap on the tab, show the store.
        tap(tab(home, "Store"));
        tap(tab(home, "Store"));
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", "http://127.0.0.1/sale"));
        ShadowLooper.idleMainLooper();
        page = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("http://127.0.0.1/sale", page.getIntent().getStringExtra("code_visit_url"));
        // A link handed while a link's page shows shows that link.
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", "http://127.0.0.1/mend"));
        ShadowLooper.idleMainLooper();
        page = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("http://127.0.0.1/mend", page.getIntent().getStringExtra("code_visit_url"));
        assertTrue("its web view loads it", ((com.pelnevex.book.common.view.WebGroup) page.findViewById(R.id.webview_group)).getInnerWebView()
                .getUrl().startsWith("http://127.0.0.1/mend"));
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(page);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue("BACK shows the store", storeShows(home));
        tap(tab(home, "Store"));
        assertTrue("a tap on the Store tab shows the store", storeShows(home));
        // A book's link handed while the shelf shows opens its page once: the Store tab then shows
        // the store.
        tap(tab(home, "Shelf"));
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", "ndaction:readbyte("
                + ContentServerStandIn.start().baseUrl() + "Service/Api.ashx?act=5004&bookid=1006)"));
        ShadowLooper.idleMainLooper();
        assertEquals(StyleActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        tap(tab(home, "Store"));
        assertTrue("the Store tab shows the store", storeShows(home));
        // An empty link handed while the shelf shows opens nothing, and Store still shows the store.
        tap(tab(home, "Shelf"));
        home.onNewIntent(new Intent(home, ShuCheng.class).putExtra("intent_url", ""));
        ShadowLooper.idleMainLooper();
        tap(tab(home, "Store"));
        assertTrue("after an empty link the Store tab shows the store", storeShows(home));
    }

    @Test
    public void aFirstStartGoesThroughTheGuideTheTeamScreenAndTheTipToAHomeWhoseStoreTabOpens() throws Exception {
        firstStartWithTheHintClosed(false);
        firstStartWithTheHintClosed(true);
    }

    /** A first start, its guide's hint on the shelf closed by a tap or by BACK. */
    private static void firstStartWithTheHintClosed(boolean byBack) throws Exception {
        HostServices.prepareHome();
        // A fresh app folder: neither the guide nor its hint on the shelf shown yet.
        for (String prefs : new String[] {"SYSTEM_SETTING", "setting_wizards", "bookshelf_state"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
        java.lang.reflect.Field guideMarked = GuidePreferences.class.getDeclaredField("instance");
        guideMarked.setAccessible(true);
        guideMarked.set(null, null);
        java.lang.reflect.Field hintMarked = GuideManager.class.getDeclaredField("shelfWizardState");
        hintMarked.setAccessible(true);
        hintMarked.setInt(null, -1);
        ActivityController<ShuCheng> controller = Robolectric.buildActivity(ShuCheng.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuCheng.class)).setup();
        ShuCheng home = controller.get();
        ShadowActivity.IntentForResult guideStart = shadowOf(home).getNextStartedActivityForResult();
        controller.pause().stop();
        ShelfGuideActivity guide = Robolectric.buildActivity(ShelfGuideActivity.class, guideStart.intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_root_pager);
        ShelfGuideActivityTest.swipeToNextPage(pager);
        ShelfGuideActivityTest.swipeToNextPage(pager);
        tap(ShelfGuideActivityTest.startButton(pager));
        UserChangePartyActivity team = Robolectric.buildActivity(UserChangePartyActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        tap(team.findViewById(R.id.change_kmdang));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !team.isFinishing(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        controller.restart();
        ((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(home.getLocalActivityManager().getCurrentActivity());
        shadowOf(home).receiveResult(guideStart.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        ShadowLooper.idleMainLooper();
        tap(((AlertDialog2) ShadowDialog.getLatestDialog()).findViewById(R.id.alert_positive_button));
        // The guide's hint on the shelf shows over the home; a tap or BACK closes it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (byBack) {
            hint.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            hint.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
        } else {
            tap(hint);
        }
        assertFalse(hint.isShown());

        // A finger on the Store tab opens the store.
        View store = tab(home, "Store");
        int[] at = new int[2];
        store.getLocationInWindow(at);
        touch(home.getWindow().getDecorView(), at[0] + store.getWidth() / 2f, at[1] + store.getHeight() / 2f, 0);
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof BookStoreActivity);
    }

    @Test
    public void theShelfsStoreButtonSlidesTheStoreInAndBackOrTheStoresBackSlidesItOut() throws InterruptedException {
        ShuCheng home = startPastTheTip().get();
        ShadowLooper.idleMainLooper();
        Activity shelf = home.getLocalActivityManager().getCurrentActivity();
        ViewGroup titleBar = (ViewGroup) shelf.findViewById(R.id.shelf_titlebar);
        int[] at = new int[2];
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View child = titleBar.getChildAt(i);
            child.getLocationOnScreen(at);
            assertTrue("nothing of the title bar is cut off", child.getVisibility() != View.VISIBLE
                    || at[0] + child.getWidth() <= home.getWindow().getDecorView().getWidth());
        }
        TextView store = (TextView) shelf.findViewById(R.id.shelf_complete_button);
        assertEquals("Store", store.getHint().toString());
        assertTrue(TextUtils.isEmpty(store.getText()) && store.getWidth() == shelf.findViewById(R.id.setting).getWidth());

        // A touch on the Store button (its look lies over setting) slides the store in; BACK slides
        // it out, with no exit prompt.
        ViewGroup button = (ViewGroup) store.getParent();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(home.slidingMenu.isSecondaryMenuShowing());
        Thread.sleep(400); // the menus take one toggle in 350 ms
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isMenuOpen());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // In again; its tabs' names show whole, Search once. The store's own Shelf button goes back
        // to the shelf, not to the left menu.
        Thread.sleep(400);
        tap(shelf.findViewById(R.id.setting));
        assertTrue(home.slidingMenu.isSecondaryMenuShowing());
        ViewGroup tabRow = (ViewGroup) home.slidingMenu.findViewById(R.id.tabbar).getParent();
        home.getWindow().getDecorView().layout(0, 0, home.getWindow().getDecorView().getWidth(), home.getWindow().getDecorView().getHeight());
        assertEquals(1, namesShownWhole(tabRow).split("Search", -1).length - 1);
        TextView back = (TextView) home.slidingMenu.findViewById(R.id.left_button);
        assertEquals("Shelf", back.getHint().toString());
        Thread.sleep(400);
        tap(back);
        assertFalse(home.isMenuOpen());
    }

    /** The names that a row of tabs shows, each asserted whole (no ellipsis). */
    private static String namesShownWhole(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            TextView name = (TextView) view;
            assertTrue(name.getText() + " shows whole", name.getLayout() != null && name.getLayout().getEllipsisCount(0) == 0
                    && name.getPaint().measureText(name.getText().toString()) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() + 1);
            return name.getText() + "|";
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.append(namesShownWhole(((ViewGroup) view).getChildAt(i)));
        }
        return names.toString();
    }

    /** The menu's rows, once the content stand-in's recommendations are there. */
    private static View recommendationRow(ShuCheng home) throws InterruptedException {
        ListView list = (ListView) home.findViewById(R.id.recommend_list);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c).getTag() instanceof RecommandEntry && list.getChildAt(c).getHeight() > 0) {
                    return list.getChildAt(c);
                }
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no recommendation row");
    }

    @Test
    public void aSignedInReadersMenuBindsThePhoneTopsUpAndOpensARecommendedBook() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader");
        session.setSessionId("s-reader");
        SessionManager.setSession(session);
        ShuCheng home = startPastTheTip().get();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();

        TextView bind = (TextView) home.findViewById(R.id.login);
        assertEquals("Bind phone", bind.getText().toString());
        tap(bind);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(InputPhoneNumberActivity.class.getName(), opened.getComponent().getClassName());
        View topUp = home.findViewById(R.id.task_panel_v);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !topUp.isShown(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Top up", ((TextView) topUp).getText().toString());
        tap(topUp);
        assertEquals(i91PayCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The avatar opens the reader's own chat page, under the id the server knows the reader by.
        tap(home.findViewById(R.id.avatarImage));
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatUserDetailActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(Long.parseLong(SignInServer.userId("s-reader")), own.getLongExtra("user_id", 0));
        // With the account loaded and no update reminder on the menu, About reads the version.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.string_7f0a0005), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        View row = recommendationRow(home);
        assertTrue(row.isShown());
        ListView list = (ListView) home.findViewById(R.id.recommend_list);
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("code_visit_url").contains("act=5004&bookid=" + ((RecommandEntry) row.getTag()).id));
    }

    @Test
    public void shakingThePhoneOnTheHomeChangesTheSkin() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("shakeSkin", true).putString("skinCode", "0").commit();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        startPastTheTip();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 20f, 20f}).build());
        assertEquals("1", ResourceCleaner.getSkinName());
    }

    @Test
    public void aSignedInReaderIsOfferedTheNoviceGiftOnReturningToTheHome() {
        LoginListener session = new LoginListener();
        session.setAccount("reader");
        session.setSessionId("s-reader");
        SessionManager.setSession(session);
        RuntimeEnvironment.getApplication().getSharedPreferences("GUIDE_POP", Context.MODE_PRIVATE).edit()
                .putBoolean(GuideType.shelf_community.toString(), true).commit();
        ActivityController<ShuCheng> controller = startPastTheTip();
        ShuCheng home = controller.get();

        Intent gift = null;
        for (int i = 0; i < 5 && gift == null; i++) {
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            gift = shadowOf(home).getNextStartedActivity();
            while (gift != null && !NoviceGiftActivity.class.getName().equals(gift.getComponent().getClassName())) {
                gift = shadowOf(home).getNextStartedActivity();
            }
        }
        assertTrue("the gift screen opens", gift != null);
        assertTrue(gift.getStringExtra(NoviceGiftActivity.urlExtraKey).contains("act=5001"));
    }
}
