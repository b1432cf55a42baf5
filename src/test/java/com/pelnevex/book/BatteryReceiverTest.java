package com.pelnevex.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.WindowManager;

import com.pelnevex.book.bookread.EyestrainActivity;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeSetService;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** In low-power mode a reading screen listens to the battery: a new level is kept and the power mode's brightness applied again. */
@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    @Test
    public void batteryChangeInLowPowerModeReappliesTheModesBrightness() throws Exception {
        ContentServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance().setPowerMode(SavePower.lowPowerMode);
        // A phone hands the reader the bound mode service; Robolectric needs to be told which one answers.
        Intent bind = new Intent(app, ModeSetService.class);
        ModeSetService service = Robolectric.buildService(ModeSetService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, ModeSetService.class), service.onBind(bind));
        EyestrainActivity screen = Robolectric.buildActivity(EyestrainActivity.class,
                new Intent(app, EyestrainActivity.class)).setup().get();
        float modeBrightness = screen.getWindow().getAttributes().screenBrightness;

        WindowManager.LayoutParams lp = screen.getWindow().getAttributes();
        lp.screenBrightness = 1f; // changed meanwhile
        screen.getWindow().setAttributes(lp);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 200));
        ShadowLooper.idleMainLooper();

        assertEquals(30, screen.batteryRemain);
        assertEquals(modeBrightness, screen.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
