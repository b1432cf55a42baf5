package com.pelnevex.book.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdDataHelper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/** The repeat and sign-in reminders: a flagged broadcast posts one notification that opens ShuCheng; unflagged, nothing;
 * the sign-in one only while the reader hasn't signed today. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        ContentServerStandIn.start();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void assertOpensShuCheng(int id) {
        Notification shown = shadowOf(manager()).getNotification(id);
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ShuCheng.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void repeatReminderOpensShuCheng() {
        Context context = RuntimeEnvironment.getApplication();
        RepeatNotificationReceiver receiver = new RepeatNotificationReceiver();
        receiver.onReceive(context, new Intent("com.pelnevex.book.RepeatNotificationReceiver.RepeatNotification"));
        assertEquals(0, shadowOf(manager()).size());

        Intent flagged = new Intent("com.pelnevex.book.RepeatNotificationReceiver.RepeatNotification").putExtra("notification_flag", 1);
        receiver.onReceive(context, flagged);
        receiver.onReceive(context, flagged);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(manager()).size());
        assertOpensShuCheng(1236);
    }

    @Test
    public void signReminderOpensShuChengWhileNotSignedToday() {
        Context context = RuntimeEnvironment.getApplication();
        SignNotificationReceiver receiver = new SignNotificationReceiver();
        receiver.onReceive(context, new Intent());
        assertEquals(0, shadowOf(manager()).size());

        // Signed today: no reminder. Two days on: a reminder.
        NdDataHelper.setLastSignTime(ShadowSystem.currentTimeMillis()); // the app's (emulated) clock
        NdDataHelper.setUserSignState(false);
        Intent flagged = new Intent().putExtra("sign_notification_flag", 1);
        receiver.onReceive(context, flagged);
        assertEquals(0, shadowOf(manager()).size());

        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        receiver.onReceive(context, flagged);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(manager()).size());
        assertOpensShuCheng(1235);
    }
}
