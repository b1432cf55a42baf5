package com.pelnevex.book.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.bookread.text.OnlineBookTest;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.push.ChapterPushScheduler;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** A push message becomes a notification; tapping it opens the app with the push's content. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void arrivedPushIsNotifiedAndItsTapOpensTheApp() throws Exception {
        ShuCheng.instance = null; // the app is not running: the tap starts it
        Application app = RuntimeEnvironment.getApplication();
        Intent arrived = new Intent("com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED")
                .putExtra("title", "New chapter").putExtra("description", "Chapter 12 is out")
                .putExtra("custom_content", "{\"aps_args\":\"ndaction:readbyte(1)\"}");
        new MyPushMessageReceiver().onReceive(app, arrived);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New chapter", shadowOf(shown).getContentTitle().toString());

        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ShuCheng.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"aps_args\":\"ndaction:readbyte(1)\"}", opened.getStringExtra("push_custom_content"));
    }

    @Test
    public void withTheAppRunningTheTapOpensThePushedPage() throws Exception {
        ContentServerStandIn.start();
        HostServices.prepareHome();
        ShuCheng home = Robolectric.buildActivity(ShuCheng.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent arrived = new Intent("com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED")
                .putExtra("title", "New chapter").putExtra("description", "Chapter 12 is out")
                .putExtra("custom_content", "{\"aps_args\":\"ndaction:readbyte(1002)\"}");
        new MyPushMessageReceiver().onReceive(app, arrived);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();

        Intent dispatch = shadowOf(home).getNextStartedActivity();
        assertEquals(PushDispatchActivity.class.getName(), dispatch.getComponent().getClassName());
        PushDispatchActivity dispatcher = Robolectric.buildActivity(PushDispatchActivity.class, dispatch).setup().get();
        assertTrue(dispatcher.isFinishing());
        Intent page = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ndaction:readbyte(1002)", page.getStringExtra("code_visit_url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChapterPushOfABookReadOnlineIsTappedOpenAtTheChapterItsReadingRecordGives() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        ContentServerStandIn.Book book = server.books().get(2); // more chapters to come
        TextViewerActivity reader = OnlineBookTest.readOnline(server, book);
        OnlineBookTest.turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(1)[1]);
        OnlineBookTest.turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN, book.chapters.get(2)[1]);
        OnlineBookTest.close(reader, 2);

        // Its chapter 3 stored as new, as the push keeps it; the chapter check's alarm posts it.
        ChapterPushInfo push = new ChapterPushInfo();
        push.bookId = book.id;
        push.bookName = book.title;
        push.latestChapter = book.chapters.get(2)[0];
        push.actionUrl = reader.getIntent().getStringExtra("key_primeval_url"); // the book's Read link
        push.chapterCount = 3;
        assertTrue(ChapterPushScheduler.saveEntry(push));
        ChapterPushScheduler.scheduleChapterPush();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadowOf(manager).getAllNotifications().isEmpty(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        while (shadowOf(app).getNextStartedActivity() != null)
            ; // what was started before

        // The push found the book's reading record, read to chapter 3: its tap opens the book there.
        assertEquals("2", shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("chapterIndex"));
        Thread.sleep(2100); // the book's link, followed within two seconds of the last time, is dropped
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(com.pelnevex.book.OpenFileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadowOf(app).peekNextStartedActivity() == null; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        OnlineBookTest.open(shadowOf(app).getNextStartedActivity(), book.chapters.get(2)[1]);
    }
}
