package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The push-app alarm: with its flag set it posts a notification that opens ShuCheng; without, nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAppNotificationReceiverTest {

    @Test
    public void flaggedBroadcastPostsANotificationOpeningShuCheng() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushAppNotificationReceiver receiver = new PushAppNotificationReceiver();

        receiver.onReceive(context, new Intent("com.pelnevex.book.PushAppNotificationReceiver.PushAppNotification"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());

        receiver.onReceive(context, new Intent("com.pelnevex.book.PushAppNotificationReceiver.PushAppNotification")
                .putExtra("push_notification_flag", 1));
        for (int i = 0; i < 500 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(opened.getComponent());
        assertEquals("com.pelnevex.book.home.ShuCheng", opened.getComponent().getClassName());
    }
}
