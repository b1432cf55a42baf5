package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The type set screen's read-mode toggle as the settings' type set row opens it: each button
 * previews its mode, and the mode chosen is kept when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeSetToggleTest {

    @Test
    public void toggleSelectsItsModeAndLeavingKeepsIt() {
        SettingManager settings = SettingManager.getInstance();
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.typeset_setting_layout));
        Intent opened = shadowOf(other).getNextStartedActivity();
        ActivityController<SettingTypeSet> controller = Robolectric.buildActivity(SettingTypeSet.class, opened).setup();
        SettingTypeSet screen = controller.get();

        SettingScreens.tap(screen.findViewById(R.id.btn_read_fiexd));
        assertEquals(0, settings.getReadMode());
        assertTrue(screen.findViewById(R.id.btn_read_fiexd).isSelected());
        assertFalse(screen.findViewById(R.id.btn_read_mutual).isSelected());

        SettingScreens.tap(screen.findViewById(R.id.btn_read_mutual));
        assertEquals(1, settings.getReadMode());
        assertTrue(screen.findViewById(R.id.btn_read_mutual).isSelected());
        assertFalse(screen.findViewById(R.id.btn_read_fiexd).isSelected());

        SettingScreens.tap(screen.findViewById(R.id.btn_read_fiexd));
        controller.pause().stop().destroy();
        assertEquals(0, settings.getReadMode());
        assertTrue(settings.isSettingChanged());
        SettingTypeSet again = Robolectric.buildActivity(SettingTypeSet.class, opened).setup().get();
        assertTrue(again.findViewById(R.id.btn_read_fiexd).isSelected());
    }
}
