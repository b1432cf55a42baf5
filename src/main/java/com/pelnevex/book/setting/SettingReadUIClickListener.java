/*
 * Handles taps on the reading UI settings screen. Each of the three toggles can be reached from
 * two ids. The handler looks up the actual toggle, inverts its selection, saves the new value in
 * SettingManager, and shows or hides the matching preview element. The back button finishes the
 * activity, and ids not listed do nothing.
 */
package com.pelnevex.book.setting;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelDrawer;

final class SettingReadUIClickListener implements View.OnClickListener {
    final SettingReadUIActivity owner;
      
    SettingReadUIClickListener(SettingReadUIActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View clicked) {
        View view;
        boolean isSelected;
        switch (clicked.getId()) {
            case R.id.btn_menu_title_bar_option:
            case R.id.btn_hide_left_time:
                view = owner.findViewById(R.id.btn_hide_left_time);
                // A missing toggle view skips both the save and the preview update.
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setAutoBacklight(isSelected);
                    view = owner.findViewById(R.id.left_time_container);
                    if (view != null) {
                        // This preview is the inverse of the stored flag. Enabling auto backlight
                        // hides left_time_container: true gives GONE.
                        view.setVisibility(SettingManager.getInstance().isAutoBacklight() ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            case R.id.btn_hide_chapter_total_buffer:
            case R.id.btn_chapter_total_buffer:
                view = owner.findViewById(R.id.btn_chapter_total_buffer);
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setShowHeader(isSelected);
                    view = owner.findViewById(R.id.current_time);
                    if (view != null) {
                        // Here the stored flag maps directly: true shows current_time.
                        view.setVisibility(SettingManager.getInstance().isShowHeader() ? View.VISIBLE : View.GONE);
                    }
                }
                return;
            case R.id.btn_hide_current_time:
            case R.id.btn_current_time:
                view = owner.findViewById(R.id.btn_current_time);
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setShowFooter(isSelected);
                    view = owner.findViewById(R.id.current_power);
                    if (view != null) {
                        // The stored flag maps directly: true shows current_power.
                        view.setVisibility(SettingManager.getInstance().isShowFooter() ? View.VISIBLE : View.GONE);
                    }
                }
                // The static header height in TextDraw is recomputed from TextPanelDrawer after
                // this toggle. This runs even when the toggle view is missing.
                TextDraw.headerHeight = TextPanelDrawer.getHeaderHeight();
                return;
            case R.id.btn_back:
                owner.finish();
                return;
        }
    }
}
