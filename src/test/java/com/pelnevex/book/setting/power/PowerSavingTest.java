package com.pelnevex.book.setting.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.WindowManager;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.setting.SettingOther;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.book.setting.settingservice.ModeSetService;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Power saving in the reader: turned on in the settings, an opened book binds the power mode
 * service and is shown at the saving profile's brightness, and a battery change applies the
 * profile again as it now stands. The keep-screen-on dialog keeps its tick.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest {

    private static ActivityController<TextViewerActivity> openBook(Application app) throws Exception {
        File book = new File(app.getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("A line of the book.\r\n".repeat(50).getBytes(StandardCharsets.UTF_8));
        }
        Intent open = new Intent(app, TextViewerActivity.class).putExtra("absolutePath", book.getAbsolutePath());
        ActivityController<TextViewerActivity> reader = Robolectric.buildActivity(TextViewerActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        return reader;
    }

    /** The screen light row set to "keep on always": the reader keeps the screen lit, and stops when it is set back. */
    @Test
    public void screenLightAlwaysOnKeepsTheReaderLit() throws Exception {
        ContentServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.panel_keep_screen_on));
        SettingScreens.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 3, 3L);
        ActivityController<TextViewerActivity> reader = openBook(app);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, reader.get().getWindow().getAttributes().flags & keepOn);

        reader.pause();
        SettingScreens.tap(other.findViewById(R.id.panel_keep_screen_on));
        SettingScreens.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1L);
        reader.resume();
        assertEquals(0, reader.get().getWindow().getAttributes().flags & keepOn);
    }

    /** The keep-screen-on dialog: its one row ticked and OK keep the screen on always. */
    @Test
    public void theKeepScreenOnDialogKeepsItsTick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new PowerDialogs(activity, activity).createKeepScreenOnDialog();
        dialog.show();
        ShadowLooper.idleMainLooper();
        ListView list = SettingScreens.findList(dialog.getWindow().getDecorView());
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0L);
        dialog.findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SavePower.getInstance().isKeepScreenOn());
        assertEquals(3, PowerPrefs.getKeepScreenOn());
    }

    @Test
    public void theReaderFollowsTheSavingProfile() throws Exception {
        ContentServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The reader binds the power mode service; Robolectric is told which service answers.
        Intent bind = new Intent(app, ModeSetService.class);
        ModeSetService modes = Robolectric.buildService(ModeSetService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, ModeSetService.class), modes.onBind(bind));

        // Power saving is turned on where a person turns it on: the settings' power saving row.
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.save_power));
        SavePower power = SavePower.getInstance();
        power.setCustomBrightness(40);
        power.save();

        TextViewerActivity reader = openBook(app).get();
        assertEquals(40 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        power.setCustomBrightness(80);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(80 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
