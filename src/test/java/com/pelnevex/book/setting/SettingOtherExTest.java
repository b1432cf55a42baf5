package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The option rows whose choice is stored as a value read from a second array: the value is kept,
 * and the row shows the chosen name again when the screen refreshes from the stored value.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOtherExTest {

    private static void choose(SettingOtherEx other, int row, int item) {
        SettingScreens.tap(other.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SettingScreens.findList(dialog.getWindow().getDecorView()).performItemClick(null, item, item);
    }

    private static String text(SettingOtherEx other, int id) {
        return ((TextView) other.findViewById(id)).getText().toString();
    }

    @Test
    public void spacingOrientationAndVolumeKeyChoicesAreKeptAndShown() {
        SettingManager settings = SettingManager.getInstance();
        SettingEx setting = Robolectric.buildActivity(SettingEx.class, new Intent()).setup().get();
        SettingOtherEx other = (SettingOtherEx) setting.getLocalActivityManager().getActivity("Module3");

        String[] spacings = other.getResources().getStringArray(R.array.arr_line_spacing);
        choose(other, R.id.btn_line_spacing, 2);
        settings.reload();
        assertEquals(2.0f, settings.getLineSpacing(), 0.001f);
        assertEquals(spacings[2], text(other, R.id.txt_line_spacing));
        other.refreshViews();
        assertEquals(spacings[2], text(other, R.id.txt_line_spacing));

        String[] orientations = other.getResources().getStringArray(R.array.arr_screen_oritation);
        choose(other, R.id.btn_screen_oritation, 1);
        settings.reload();
        assertEquals(1, settings.getScreenOrientation());
        other.refreshViews();
        assertEquals(orientations[1], text(other, R.id.txt_screen_oritation));

        String[] keys = other.getResources().getStringArray(R.array.arr_volume_key_flow);
        for (int item : new int[] {2, 0}) {
            choose(other, R.id.btn_volume_key, item);
            assertEquals(keys[item], text(other, R.id.txt_volume_key));
            other.refreshViews();
            assertEquals(keys[item], text(other, R.id.txt_volume_key));
        }
        settings.reload();
        assertEquals(2, settings.getVolumeKeyMode());
    }
}
