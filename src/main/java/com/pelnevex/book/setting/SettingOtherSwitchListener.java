/*
 * Toggles the Wi-Fi or GPS setting when its row or its button is clicked. A row click swaps in the
 * owner's toggle view and falls through to the button case, so the selected mark always lands on
 * the button. For any other id, isSelected stays false and the clicked view is deselected.
 */
package com.pelnevex.book.setting;

import android.view.View;

import com.pelnevex.book.R;

final class SettingOtherSwitchListener implements View.OnClickListener {
    final SettingOther owner;
    
    SettingOtherSwitchListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean isSelected = false;
        switch (view.getId()) {
            case R.id.setting_wifi_item:
                view = owner.wifiToggle;
                // fall through
            case R.id.setting_btn_wifi:
                if (!owner.settings.isWifiOn()) {
                    isSelected = true;
                }
                owner.settings.setWifiOn(isSelected);
                break;
            case R.id.setting_gps_item:
                view = owner.gpsToggle;
                // fall through
            case R.id.setting_btn_gps:
                if (!owner.settings.isGpsOn()) {
                    isSelected = true;
                }
                owner.settings.setGpsOn(isSelected);
                break;
            default:
                break;
        }
        view.setSelected(isSelected);
    }
}
