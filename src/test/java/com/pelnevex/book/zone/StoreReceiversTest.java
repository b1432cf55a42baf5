package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.push.ChapterPushScheduler;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The store's broadcast receivers, registered where the app registers them. */
@RunWith(RobolectricTestRunner.class)
public class StoreReceiversTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.call(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static int requestsFor(String part) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains(part)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theChapterPushAlarmPostsTheNewChapterAndANetworkChangeSchedulesItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServerStandIn.Book book = server.books().get(1);
        ChapterPushInfo push = new ChapterPushInfo();
        push.bookId = book.id;
        push.bookName = book.title;
        push.latestChapter = book.chapters.get(2)[0];
        push.actionUrl = "ndaction:readonline(" + server.baseUrl() + "book/" + book.id + ".txt)";
        push.chapterCount = 3;
        push.newChapterCount = 1;
        assertTrue(ChapterPushScheduler.saveEntry(push));

        // As the shelf does when books wait for chapter updates.
        ChapterPushScheduler.scheduleChapterPush();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the chapter check is scheduled", alarm);
        assertEquals(ChapterPushScheduler.getPushInterval(), alarm.interval);

        // The alarm goes off: the manifest's receiver posts the book's new chapter.
        alarm.operation.send();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = Shadows.shadowOf(notifications).getNotification(Integer.parseInt(book.id) + 5369);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.chapter_push_ticker, book.title, push.latestChapter), posted.tickerText.toString());

        // The network changes: the receiver registered with the alarm sets the alarm again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull("a new network reschedules the check", alarms.getNextScheduledAlarm());
        assertEquals(1, app.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getInt("connect_state", 0));
    }

    @Test
    public void aTopicUpdateReloadsTheOpenStorePage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class);
        final String page = server.baseUrl() + "Service/Api.ashx?act=5001&pi=1";
        open.putExtra("code_visit_url", page);
        final StyleActivity style = Robolectric.buildActivity(StyleActivity.class, open).setup().get();
        await(() -> requestsFor("act=5001&pi=1") > 0);
        final int before = requestsFor("act=5001&pi=1");

        Bundle topic = new Bundle();
        topic.putString(TopicBroadcastHelper.idKey, "t1");
        TopicBroadcastHelper.sendBroadcast(style, topic);
        await(() -> requestsFor("act=5001&pi=1") > before);
    }

    @Test
    public void anInstalledAppReloadsTheCallbackPageInTheInfoBrowser() throws Exception {
        // As a store row with a plain address opens it (BookStoreStyleClickListener).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowInfoBrowserActivity.class);
        String page = server.baseUrl() + "apps.html";
        open.putExtra("code_visit_url", page);
        open.putExtra("from_book_store", true);
        open.putExtra("need_to_append_sessionid", false);
        ShowInfoBrowserActivity browser = Robolectric.buildActivity(ShowInfoBrowserActivity.class, open).setup().get();
        assertTrue(Shadows.shadowOf(browser.mWebView).getLastLoadedUrl().contains("apps.html"));

        String installed = server.baseUrl() + "installed.html";
        NdActionDispatcher.create(browser).handleUrl(browser.mWebView,
                "ndaction:thirdapp(0,Listen," + server.baseUrl() + "app/listen.apk,com.pelnevex.listen," + installed + ",tip)",
                null, null, false);
        browser.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.pelnevex.listen")));
        ShadowLooper.idleMainLooper();
        assertEquals(installed, Shadows.shadowOf(browser.mWebView).getLastLoadedUrl());
    }
}
