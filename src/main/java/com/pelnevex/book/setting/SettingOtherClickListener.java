/*
 * Routes clicks on the rows of the SettingOther screen by view id. Some rows open managed dialogs
 * on the owner by number, some start other settings activities, one toggles power saving, and
 * three buttons share one static dialog helper. The clear-cache row first measures the cache
 * through ClearCacheActivity and opens that activity only when the measured size is not zero.
 */
package com.pelnevex.book.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.share.ShareSetActivity;

final class SettingOtherClickListener implements View.OnClickListener {
    final SettingOther owner;
    
    SettingOtherClickListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ids not listed reach default and do nothing.
        switch (view.getId()) {
            default:
                return;
            case R.id.panel_screen_orientation:
                owner.showDialog(5);
                return;
            case R.id.panel_eye_strain:
                owner.showDialog(6);
                return;
            case R.id.typeset_setting_layout:
                Intent typeSetIntent = new Intent(owner, SettingTypeSet.class);
                owner.startActivity(typeSetIntent);
                return;
            case R.id.share_setting_layout:
                Intent intent = new Intent(owner, ShareSetActivity.class);
                owner.startActivity(intent);
                return;
            case R.id.read_setting_layout:
                Intent readUiIntent = new Intent(owner, SettingReadUIActivity.class);
                owner.startActivity(readUiIntent);
                return;
            case R.id.layout_clear_cache:
                // The row is disabled while clearCache runs and enabled again after either branch,
                // so it does not stay unclickable.
                view.setClickable(false);
                // clearCache receives the absolutePath and real_path extras of the intent that
                // started this screen. Its result is read afterwards from the static cacheSize.
                ClearCacheActivity.clearCache(owner.getIntent().getStringExtra("absolutePath"), owner.getIntent().getStringExtra("real_path"));
                if (ClearCacheActivity.cacheSize == 0L) {
                    ToastUtil.show(2131362331);
                } else {
                // A non-zero size forwards the same two extras to the clearing screen.
                Intent clearCacheIntent = new Intent(owner, ClearCacheActivity.class);
                clearCacheIntent.putExtra("absolutePath", owner.getIntent().getStringExtra("absolutePath"));
                clearCacheIntent.putExtra("real_path", owner.getIntent().getStringExtra("real_path"));
                owner.startActivity(clearCacheIntent);
                }
                view.setClickable(true);
                return;
            case R.id.shelf_sort_setting_layout:
                owner.showDialog(8);
                return;
            case R.id.panel_page_setting:
                owner.showDialog(9);
                return;
            case R.id.panel_keep_screen_on:
                owner.showDialog(10);
                return;
            case R.id.setting_btn_font:
                owner.startActivity(new Intent(owner, SettingFontType.class));
                return;
            // Turns power saving on or off; refreshSettings shows the new state and makes the row
            // clickable again.
            case R.id.save_power:
                view.setClickable(false);
                // Only POWER_SAVE switches back to MODE_DEFAULT. Any other current mode, not just
                // MODE_DEFAULT, becomes POWER_SAVE.
                owner.settings.setPowerMode(SettingManager.getPowerMode() == SavePower.POWER_SAVE ? SavePower.MODE_DEFAULT : SavePower.POWER_SAVE);
                owner.refreshSettings();
                return;
            // Three buttons share one case, so they all open the same dialog through the static
            // helper.
            case R.id.btn_default_setting:
            case R.id.btn_clear_setting:
            case R.id.btn_restore_missetting:
                SettingOther.showPowerDialog(owner);
                return;
        }
    }
}
