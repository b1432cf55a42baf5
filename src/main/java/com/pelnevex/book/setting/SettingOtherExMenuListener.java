/*
 * Routes clicks on the SettingOtherEx screen by view id. Most ids open a numbered managed dialog
 * on the owner. Four groups flip a boolean setting and mirror it on a toggle view, one pair opens
 * AboutActivity, and the clean-cache button checks the cache size through ClearCacheActivity
 * before opening it. Several ids share each case and give the same effect, and ids not listed do
 * nothing.
 */
package com.pelnevex.book.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.home.ScreenKeeper;

final class SettingOtherExMenuListener implements View.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExMenuListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean isSelected;
        switch (view.getId()) {
            case R.id.btn_page_turn:
                owner.showDialog(6);
                return;
            case R.id.btn_power_mode:
                owner.showDialog(5);
                return;
            case R.id.panel_always_turn_next:
            case R.id.btn_screen_off:
            case R.id.auto_toggle:
                // The new value is the inverse of autoToggleView's selected flag, not of the
                // stored char mode. View and setting therefore stay in step only if they start
                // equal.
                if (!owner.autoToggleView.isSelected()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                owner.autoToggleView.setSelected(isSelected);
                owner.settings.setCharMode(isSelected);
                return;
            case R.id.btn_clean_cache:
                // Same flow as on SettingOther. The button is disabled during the size check and
                // enabled again after both branches. A cacheSize of 0 shows a toast; otherwise the
                // two path extras are forwarded to ClearCacheActivity.
                view.setClickable(false);
                ClearCacheActivity.clearCache(owner.getIntent().getStringExtra("absolutePath"), owner.getIntent().getStringExtra("real_path"));
                if (ClearCacheActivity.cacheSize == 0L) {
                    ToastUtil.show(2131362331);
                } else {
                Intent clearCacheIntent = new Intent(owner, ClearCacheActivity.class);
                clearCacheIntent.putExtra("absolutePath", owner.getIntent().getStringExtra("absolutePath"));
                clearCacheIntent.putExtra("real_path", owner.getIntent().getStringExtra("real_path"));
                owner.startActivity(clearCacheIntent);
                }
                view.setClickable(true);
                return;
            case R.id.btn_volume_key:
                owner.showDialog(8);
                return;
            case R.id.panel_book_open_anim:
            case R.id.btn_input_method:
            case R.id.full_screen:
                // The inverse of fullScreenToggleView's selected flag is written both to the view
                // and to setFullScreen.
                if (!owner.fullScreenToggleView.isSelected()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                owner.fullScreenToggleView.setSelected(isSelected);
                owner.settings.setFullScreen(isSelected);
                return;
            case R.id.panel_font:
            case R.id.btn_screen_on:
                owner.showDialog(1);
                return;
            case R.id.btn_swipe_mode:
                owner.showDialog(7);
                return;
            case R.id.btn_screen_oritation:
                owner.showDialog(2);
                return;
            case R.id.btn_turn_mode:
                owner.showDialog(3);
                return;
            case R.id.btn_line_spacing:
                owner.showDialog(4);
                return;
            case R.id.about:
            case R.id.btn_screen_filament:
                Intent intent = new Intent(owner, AboutActivity.class);
                owner.startActivity(intent);
                return;
            case R.id.auto_page_turn:
            case R.id.swipe_mode:
                // This toggle reads the stored setting instead of a view, so it still works when
                // flipToggleView is null. For example, stored false becomes true and starts
                // ScreenKeeper; true becomes false and stops it.
                if (!owner.settings.isKeepScreenOn()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                owner.settings.setKeepScreenOn(isSelected);
                if (owner.flipToggleView != null) {
                    owner.flipToggleView.setSelected(isSelected);
                    owner.flipToggleView.invalidate();
                }
                if (isSelected) {
                    ScreenKeeper.start();
                    return;
                } else {
                    ScreenKeeper.stop();
                    return;
                }
            case R.id.highlight_train:
            case R.id.highlight_train_switch:
                // Night mode is flipped from its stored value. nightToggleView is optional and is
                // updated and redrawn only when present.
                if (!owner.settings.isNightMode()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                owner.settings.setNightMode(isSelected);
                if (owner.nightToggleView != null) {
                    owner.nightToggleView.setSelected(isSelected);
                    owner.nightToggleView.invalidate();
                }
                return;
        }
    }
}
