package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as the reader opens it: the other tab's rows change settings that are kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void otherTabRowsChangeKeptSettings() {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        SettingOther other = SettingScreens.openOtherTab();
        assertNotNull(other);

        // The wifi row flips the stored value and its indicator.
        boolean wifi = settings.isWifiOn();
        other.findViewById(R.id.setting_wifi_item).performClick();
        settings.reload();
        assertEquals(!wifi, settings.isWifiOn());
        assertEquals(!wifi, other.findViewById(R.id.setting_btn_wifi).isSelected());

        // The screen option row opens its choice dialog; the chosen item is stored and shown.
        other.findViewById(R.id.panel_screen_orientation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = SettingScreens.findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 1, 1L);
        settings.reload();
        assertEquals(1, settings.getScreenOption());
        other.refreshSettings();
        String[] names = other.getResources().getStringArray(R.array.first_option);
        assertEquals(names[1], ((TextView) other.findViewById(R.id.setting_first_option_name_text)).getText().toString());

        // Opened again, the settings come back on the last tab.
        Setting again = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        assertNotNull(again.getLocalActivityManager().getActivity("Module3"));
    }
}
