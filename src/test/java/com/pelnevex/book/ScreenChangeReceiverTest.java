package com.pelnevex.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** A screen of the app registers the screen receiver: screen off puts the app in the background (the repeat reminder is set), screen on brings it back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenChangeReceiverTest {

    @Test
    public void screenOffSendsTheAppToTheBackgroundAndScreenOnBack() throws Exception {
        ContentServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(BaseActivity.FROM_APP, BaseActivity.mIsFromOtherApplication);
        assertNull(alarms.getNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(BaseActivity.FROM_OTHER, BaseActivity.mIsFromOtherApplication);
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
        assertNotNull(reminder);
        assertEquals("com.pelnevex.book.RepeatNotificationReceiver.RepeatNotification",
                shadowOf(reminder.operation).getSavedIntent().getAction());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(BaseActivity.FROM_APP, BaseActivity.mIsFromOtherApplication);
    }
}
