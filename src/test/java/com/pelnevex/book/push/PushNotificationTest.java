package com.pelnevex.book.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.home.ShuCheng;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
