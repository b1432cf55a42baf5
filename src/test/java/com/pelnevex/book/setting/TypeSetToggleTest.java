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
 * previews its mode, and leaving the screen puts back the mode it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeSetToggleTest {

    @Test
    public void toggleSelectsItsModeAndLeavingRestoresTheSavedOne() {
        SettingManager settings = SettingManager.getInstance();
        SettingOther other = SettingScreens.openOtherTab();
        other.findViewById(R.id.typeset_setting_layout).performClick();
        Intent opened = shadowOf(other).getNextStartedActivity();
        int before = settings.getReadMode();
        ActivityController<SettingTypeSet> controller = Robolectric.buildActivity(SettingTypeSet.class, opened).setup();
        SettingTypeSet screen = controller.get();

        screen.findViewById(R.id.btn_read_fiexd).performClick();
        assertEquals(0, settings.getReadMode());
        assertTrue(screen.findViewById(R.id.btn_read_fiexd).isSelected());
        assertFalse(screen.findViewById(R.id.btn_read_mutual).isSelected());

        screen.findViewById(R.id.btn_read_mutual).performClick();
        assertEquals(1, settings.getReadMode());
        assertTrue(screen.findViewById(R.id.btn_read_mutual).isSelected());
        assertFalse(screen.findViewById(R.id.btn_read_fiexd).isSelected());

        screen.findViewById(R.id.btn_read_fiexd).performClick();
        controller.pause().stop().destroy();
        assertEquals(before, settings.getReadMode());
        SettingTypeSet again = Robolectric.buildActivity(SettingTypeSet.class, opened).setup().get();
        assertEquals(before == 1, again.findViewById(R.id.btn_read_mutual).isSelected());
    }
}
