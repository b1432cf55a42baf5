package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as the home menu opens it: its rows change settings that are kept. */
@RunWith(RobolectricTestRunner.class)
// Native graphics, as on a phone: the dialog window background's padding counts in the layout.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingExTest {

    @Test
    public void rowsChangeKeptSettings() {
        SettingManager settings = SettingManager.getInstance();
        settings.reload();
        SettingEx setting = Robolectric.buildActivity(SettingEx.class, new Intent()).setup().get();
        SettingOtherEx other = (SettingOtherEx) setting.getLocalActivityManager().getActivity("Module3");
        assertNotNull(other);

        // The full screen row flips the stored value and its switch.
        boolean fullScreen = settings.isFullScreen();
        SettingScreens.tap(other.findViewById(R.id.btn_input_method));
        settings.reload();
        assertEquals(!fullScreen, settings.isFullScreen());
        assertEquals(!fullScreen, other.findViewById(R.id.full_screen).isSelected());

        // The page turn row opens its choice dialog; the chosen mode is stored and shown.
        SettingScreens.tap(other.findViewById(R.id.btn_page_turn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = SettingScreens.findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 2, 2L);
        settings.reload();
        assertEquals(2, settings.getPageTurnMode());
        other.refreshViews();
        String[] names = other.getResources().getStringArray(R.array.arr_pg_flow);
        assertEquals(names[2], ((TextView) other.findViewById(R.id.txt_page_turn)).getText().toString());

        // The "always turn to the next page" row keeps its switch (the one that the other
        // settings' page display dialog shows too), and the screen shows it again when reopened.
        boolean next = settings.isShowPublisher();
        SettingScreens.tap(other.findViewById(R.id.btn_screen_off));
        settings.reload();
        assertEquals(!next, settings.isShowPublisher());
        SettingEx again = Robolectric.buildActivity(SettingEx.class, new Intent()).setup().get();
        SettingOtherEx otherAgain = (SettingOtherEx) again.getLocalActivityManager().getActivity("Module3");
        assertEquals(!next, otherAgain.findViewById(R.id.auto_toggle).isSelected());

        // The screen and night mode dialog: its "keep the screen on" row keeps the setting and its
        // switch shows it.
        boolean keepOn = settings.isKeepScreenOn();
        SettingScreens.tap(otherAgain.findViewById(R.id.btn_swipe_mode));
        Dialog switches = ShadowDialog.getLatestDialog();
        assertEquals(keepOn, switches.findViewById(R.id.swipe_mode).isSelected());
        SettingScreens.tap(switches.findViewById(R.id.auto_page_turn));
        assertEquals(!keepOn, settings.isKeepScreenOn());
        assertEquals(!keepOn, switches.findViewById(R.id.swipe_mode).isSelected());
        View knob = switches.findViewById(R.id.swipe_mode), frame = switches.findViewById(android.R.id.content);
        int[] at = new int[2], in = new int[2];
        knob.getLocationInWindow(at);
        frame.getLocationInWindow(in);
        assertTrue("the switch lies inside the dialog's frame", at[0] + knob.getWidth() <= in[0] + frame.getWidth());
        // Its night row keeps night mode, and Back puts the night scheme's colours on the page.
        boolean night = settings.isNightMode();
        SettingScreens.tap(switches.findViewById(R.id.highlight_train));
        assertEquals(!night, settings.isNightMode());
        switches.dismiss();
        SettingScreens.tap(again.findViewById(R.id.common_header_back));
        assertTrue(again.isFinishing());
        assertEquals(!night ? 0xff6b6b6b : 0xff323232, settings.getTextColor());
        assertEquals(!night ? 0xff101010 : 0xfff5f1e8, settings.getBackgroundColor());

        // The about row opens the about screen.
        SettingScreens.tap(otherAgain.findViewById(R.id.btn_screen_filament));
        assertEquals(AboutActivity.class.getName(), shadowOf(otherAgain).getNextStartedActivity().getComponent().getClassName());
    }
}
