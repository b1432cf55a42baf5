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

/** The settings screen as the home menu opens it: its rows change settings that are kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingExTest {

    @Test
    public void rowsChangeKeptSettings() {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        SettingEx setting = Robolectric.buildActivity(SettingEx.class, new Intent()).setup().get();
        SettingOtherEx other = (SettingOtherEx) setting.getLocalActivityManager().getActivity("Module3");
        assertNotNull(other);

        // The full screen switch flips the stored value and its indicator.
        boolean fullScreen = settings.isFullScreen();
        other.findViewById(R.id.full_screen).performClick();
        settings.reload();
        assertEquals(!fullScreen, settings.isFullScreen());
        assertEquals(!fullScreen, other.findViewById(R.id.full_screen).isSelected());

        // The page turn row opens its choice dialog; the chosen mode is stored and shown.
        other.findViewById(R.id.btn_page_turn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = SettingScreens.findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 2, 2L);
        settings.reload();
        assertEquals(2, settings.getPageTurnMode());
        other.refreshViews();
        String[] names = other.getResources().getStringArray(R.array.arr_pg_flow);
        assertEquals(names[2], ((TextView) other.findViewById(R.id.txt_page_turn)).getText().toString());
    }
}
