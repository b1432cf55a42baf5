package com.pelnevex.book.setting.brightness;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.book.setting.power.SavePower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader's brightness panel (as the PDF viewer opens it): a step changes the kept brightness
 * and the screen's; with power saving on, the step goes to the saving profile instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BrightnessPanelTest {

    @Test
    public void stepsChangeTheKeptBrightnessOrTheSavingProfile() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        SettingManager settings = SettingManager.getInstance();
        settings.setAutoBrightness(false);
        settings.setPowerMode(SavePower.MODE_DEFAULT);
        settings.setBrightness(100);

        BrightnessPanel panel = new BrightnessPanel(reader, null);
        panel.show();
        assertEquals(100, panel.brightnessBar.getProgress());
        SettingScreens.tap(panel.decreaseButton);
        assertEquals(90, settings.getBrightness());
        assertEquals(90, panel.brightnessBar.getProgress());
        assertEquals(90 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        settings.setPowerMode(SavePower.MODE_SAVING);
        SavePower power = SavePower.getInstance();
        power.setSavingBrightness(60);
        power.apply(reader, 1);
        panel.dismiss();
        BrightnessPanel saving = new BrightnessPanel(reader, null);
        saving.show();
        assertEquals(60, saving.brightnessBar.getProgress());
        SettingScreens.tap(saving.increaseButton);
        assertEquals(70, power.getSavingBrightness());
        assertEquals(90, settings.getBrightness());
        assertEquals(70 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
