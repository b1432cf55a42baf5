package com.pelnevex.book.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font type screen: each style button turns its style on and off in the kept settings, a
 * screen opened again shows the kept style, and the fontSizeLager view closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFontTypeTest {

    @Test
    public void stylesToggleAndAreKept() {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        // No line of the first commit starts this screen, so the test starts it directly.
        SettingFontType screen = Robolectric.buildActivity(SettingFontType.class, new Intent()).setup().get();
        assertNull(settings.getBoldStyle());
        assertFalse(screen.findViewById(R.id.btnBold).isSelected());

        screen.findViewById(R.id.btnBold).performClick();
        screen.findViewById(R.id.btnItalic).performClick();
        assertTrue(screen.findViewById(R.id.btnBold).isSelected());
        assertTrue(screen.findViewById(R.id.btnItalic).isSelected());
        settings.reload();
        assertNotNull(settings.getBoldStyle());
        assertNotNull(settings.getItalicStyle());
        assertNull(settings.getUnderlineStyle());

        // Opened again, the screen shows the kept styles; tapping again turns them off.
        SettingFontType again = Robolectric.buildActivity(SettingFontType.class, new Intent()).setup().get();
        assertTrue(again.findViewById(R.id.btnBold).isSelected());
        assertTrue(again.findViewById(R.id.btnItalic).isSelected());
        assertFalse(again.findViewById(R.id.btnUnderline).isSelected());
        again.findViewById(R.id.btnBold).performClick();
        again.findViewById(R.id.btnItalic).performClick();
        assertFalse(again.findViewById(R.id.btnBold).isSelected());
        assertNull(settings.getBoldStyle());
        assertNull(settings.getItalicStyle());

        again.findViewById(R.id.fontSizeLager).performClick();
        assertTrue(again.isFinishing());
    }
}
