package com.pelnevex.book.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
