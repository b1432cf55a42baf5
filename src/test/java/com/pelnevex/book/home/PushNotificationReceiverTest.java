package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The push alarm: with its flag it fetches the message after the last one seen, notifies it (opening ShuCheng) and keeps its id. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    private static ContentServerStandIn server;

    @BeforeClass
    public static void serveContent() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static SharedPreferences setting() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** Broadcasts the alarm; the fetch runs on the caller's thread and its answer is handled on the main looper. */
    private static void receive(int flag) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new PushNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("push_notification_flag", flag));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachAlarmNotifiesTheNextMessageOpeningShuCheng() {
        receive(0);
        assertEquals(0, shadowOf(manager()).size());

        receive(1);
        receive(1);
        assertEquals(2, shadowOf(manager()).size());
        Notification second = shadowOf(manager()).getNotification(1236 + 2);
        assertNotNull(second);
        assertEquals("New book: " + server.books().get(1).title, shadowOf(second).getContentTitle().toString());
        Intent opened = shadowOf(second.contentIntent).getSavedIntent();
        assertEquals(ShuCheng.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, setting().getInt("PushMessageId", -1));
        assertEquals(60, setting().getInt("PushTimeInterval", 0));
    }

    @Test
    public void aMessageWithALinkIsNotifiedAndOpensTheLinkOnlyOnTap() {
        com.pelnevex.netprotocol.NdPushData data = new com.pelnevex.netprotocol.NdPushData(null);
        data.resultState = 10000;
        data.id = "7";
        data.title = "News";
        data.url = "http://reader.example/news";
        data.timeInterval = "60";
        new PushMessageTask(RuntimeEnvironment.getApplication()).onPostExecute(data);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent opened = shadowOf(shadowOf(manager()).getNotification(1236 + 7).contentIntent).getSavedIntent();
        assertEquals(com.pelnevex.book.zone.ShowInfoBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://reader.example/news", opened.getStringExtra("code_visit_url"));
        assertEquals(7, setting().getInt("PushMessageId", -1));
    }

    @Test
    public void noNewMessageNotifiesAndKeepsNothing() {
        int last = server.books().size();
        setting().edit().putInt("PushMessageId", last).putInt("PushTimeInterval", 5).commit();
        receive(1);
        assertEquals(0, shadowOf(manager()).size());
        assertEquals(last, setting().getInt("PushMessageId", -1));
        assertEquals(5, setting().getInt("PushTimeInterval", 0));
    }
}
