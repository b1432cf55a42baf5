package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The reading UI screen as the settings' read row opens it: each row flips its kept setting, its
 * indicator and its preview; the reader's header height follows, and a book left open lays its page out again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingReadUITest {

    @Test
    public void rowsFlipKeptSettingsAndPreviews() throws Exception {
        SettingManager settings = SettingManager.getInstance();
        ActivityController<TextViewerActivity> open = SettingScreens.openBook();
        SettingScreens.pageText(open.get());
        open.pause().stop();
        SettingOther other = SettingScreens.openOtherTab();
        SettingScreens.tap(other.findViewById(R.id.read_setting_layout));
        Intent opened = shadowOf(other).getNextStartedActivity();
        SettingReadUIActivity screen = Robolectric.buildActivity(SettingReadUIActivity.class, opened).setup().get();

        boolean header = settings.isShowHeader();
        SettingScreens.tap(screen.findViewById(R.id.btn_hide_chapter_total_buffer));
        assertEquals(!header, settings.isShowHeader());
        assertEquals(!header, screen.findViewById(R.id.btn_chapter_total_buffer).isSelected());
        assertEquals(header ? View.GONE : View.VISIBLE, screen.findViewById(R.id.current_time).getVisibility());

        boolean footer = settings.isShowFooter();
        SettingScreens.tap(screen.findViewById(R.id.btn_current_time));
        assertEquals(!footer, settings.isShowFooter());
        assertEquals(footer ? View.GONE : View.VISIBLE, screen.findViewById(R.id.current_power).getVisibility());
        // After the footer's row the reader's top margin clears the header as it now stands.
        assertEquals(TextPanelDrawer.getHeaderHeight(), TextDraw.headerHeight);
        assertTrue(TextDraw.headerHeight > 0 || !settings.isShowHeader());

        // Back in the open book, its page is laid out as the book opened again lays it out.
        open.restart().resume();
        String page = SettingScreens.pageText(open.get());
        open.pause().stop().destroy();
        assertEquals(SettingScreens.pageText(SettingScreens.openBook().get()), page);

        boolean auto = settings.isAutoBacklight();
        SettingScreens.tap(screen.findViewById(R.id.btn_menu_title_bar_option));
        assertEquals(!auto, settings.isAutoBacklight());
        assertEquals(auto ? View.VISIBLE : View.GONE, screen.findViewById(R.id.left_time_container).getVisibility());

        // Opened again, the screen shows the kept values.
        SettingReadUIActivity again = Robolectric.buildActivity(SettingReadUIActivity.class, opened).setup().get();
        assertEquals(!header, again.findViewById(R.id.btn_chapter_total_buffer).isSelected());
        assertEquals(!footer, again.findViewById(R.id.btn_current_time).isSelected());
        assertEquals(!auto, again.findViewById(R.id.btn_hide_left_time).isSelected());
    }
}
