package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.power.SavePower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen as the reader opens it: the other tab's rows change settings that are kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void otherTabRowsChangeKeptSettings() throws Exception {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        SettingOther other = SettingScreens.openOtherTab();
        assertNotNull(other);

        // The wifi row flips the stored value and its indicator.
        boolean wifi = settings.isWifiOn();
        SettingScreens.tap(other.findViewById(R.id.setting_wifi_item));
        settings.reload();
        assertEquals(!wifi, settings.isWifiOn());
        assertEquals(!wifi, other.findViewById(R.id.setting_btn_wifi).isSelected());

        // The screen option row opens its choice dialog; the chosen item is stored and shown.
        SettingScreens.tap(other.findViewById(R.id.panel_screen_orientation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = SettingScreens.findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 1, 1L);
        settings.reload();
        assertEquals(1, settings.getScreenOption());
        assertEquals(1, settings.getScreenOrientation());
        String[] names = other.getResources().getStringArray(R.array.first_option);
        assertEquals(names[1], ((TextView) other.findViewById(R.id.setting_first_option_name_text)).getText().toString());

        // The shelf order row opens the sort dialog; the chosen sort is kept and the row names it.
        SettingScreens.tap(other.findViewById(R.id.shelf_sort_setting_layout));
        Dialog sort = ShadowDialog.getLatestDialog();
        SettingScreens.tap(sort.findViewById(R.id.fileSizeSort));
        SettingScreens.tap(sort.findViewById(R.id.alert_positive_button));
        ShadowLooper.idleMainLooper();
        assertEquals(1, settings.getSortMode());
        TextView sortName = (TextView) other.findViewById(R.id.shelf_sort_setting_layout).findViewById(R.id.fontName);
        assertEquals("By size", sortName.getText().toString());

        // The power saving row turns power saving on and says so.
        SettingScreens.tap(other.findViewById(R.id.save_power));
        assertEquals(SavePower.POWER_SAVE, SettingManager.getPowerMode());
        assertEquals(other.getString(R.string.setting_openSavePower), ((TextView) other.findViewById(R.id.power)).getText().toString());

        // Opened again, the settings come back on the last tab.
        Setting again = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        assertNotNull(again.getLocalActivityManager().getActivity("Module3"));

        // The default row asks first, then puts every setting back to its default.
        SettingScreens.tap(other.findViewById(R.id.btn_default_setting));
        Dialog confirm = ShadowDialog.getLatestDialog();
        SettingScreens.tap(confirm.findViewById(R.id.alert_positive_button));
        String off = other.getString(R.string.setting_closeSavePower);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !off.equals(((TextView) other.findViewById(R.id.power)).getText().toString()); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(SavePower.MODE_DEFAULT, SettingManager.getPowerMode());
        assertEquals(0, settings.getScreenOrientation());
        assertEquals(off, ((TextView) other.findViewById(R.id.power)).getText().toString());
    }
}
