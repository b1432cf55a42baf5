package com.pelnevex.book.setting.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.R;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Power saving in the reader: turned on in the settings, an opened book binds the power mode
 * service and is shown at the saving profile's brightness, and a battery change applies the
 * profile again as it now stands.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest {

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

        File book = new File(app.getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("A line of the book.\r\n".repeat(50).getBytes(StandardCharsets.UTF_8));
        }
        Intent open = new Intent(app, TextViewerActivity.class).putExtra("absolutePath", book.getAbsolutePath());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(40 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        power.setCustomBrightness(80);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(80 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
