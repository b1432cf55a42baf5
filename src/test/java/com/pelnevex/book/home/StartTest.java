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
import android.view.KeyEvent;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: ApplicationInit, then the launcher that the manifest names, serving from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void serveContent() throws Exception {
        // Before the Application is made, so that ApplicationInit reads the stand-in's address.
        ContentServerStandIn.start();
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

        ShuCheng confirmed = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        assertFalse(remindersSet());
        permissionTip(confirmed).findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("start-up goes on and sets the daily reminders", remindersSet());
        assertFalse(confirmed.isFinishing());

        ShuCheng cancelled = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        permissionTip(cancelled).findViewById(R.id.alert_negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());

        ShuCheng backed = Robolectric.buildActivity(ShuCheng.class, launch).setup().get();
        permissionTip(backed).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(backed.isFinishing());
    }
}
