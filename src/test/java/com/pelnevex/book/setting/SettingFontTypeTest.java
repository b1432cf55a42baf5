package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font type screen, as the settings' font style row opens it: each style button turns its
 * style on and off in the kept settings, a screen opened again shows the kept style, and the
 * fontSizeLager view closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFontTypeTest {

    @Test
    public void stylesToggleAndAreKept() {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        // The settings' font style row opens the screen.
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.setting_btn_font));
        Intent opened = shadowOf(other).getNextStartedActivity();
        assertEquals(SettingFontType.class.getName(), opened.getComponent().getClassName());
        SettingFontType screen = Robolectric.buildActivity(SettingFontType.class, opened).setup().get();
        assertNull(settings.getBoldStyle());
        assertFalse(screen.findViewById(R.id.btnBold).isSelected());

        SettingScreens.tap(screen.findViewById(R.id.btnBold));
        SettingScreens.tap(screen.findViewById(R.id.btnItalic));
        assertTrue(screen.findViewById(R.id.btnBold).isSelected());
        assertTrue(screen.findViewById(R.id.btnItalic).isSelected());
        settings.reload();
        assertNotNull(settings.getBoldStyle());
        assertNotNull(settings.getItalicStyle());
        assertNull(settings.getUnderlineStyle());

        // Opened again, the screen shows the kept styles; tapping again turns them off.
        SettingFontType again = Robolectric.buildActivity(SettingFontType.class, opened).setup().get();
        assertTrue(again.findViewById(R.id.btnBold).isSelected());
        assertTrue(again.findViewById(R.id.btnItalic).isSelected());
        assertFalse(again.findViewById(R.id.btnUnderline).isSelected());
        SettingScreens.tap(again.findViewById(R.id.btnBold));
        SettingScreens.tap(again.findViewById(R.id.btnItalic));
        assertFalse(again.findViewById(R.id.btnBold).isSelected());
        assertNull(settings.getBoldStyle());
        assertNull(settings.getItalicStyle());

        SettingScreens.tap(again.findViewById(R.id.fontSizeLager));
        assertTrue(again.isFinishing());
    }
}
