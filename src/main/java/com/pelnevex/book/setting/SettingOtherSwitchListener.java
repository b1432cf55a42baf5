package com.pelnevex.book.setting;

import android.view.View;

/**
 * Flips the stored wifi or GPS setting and mirrors the new value on the toggle view.
 */
final class SettingOtherSwitchListener implements View.OnClickListener {
    final SettingOther owner;
    
    SettingOtherSwitchListener(SettingOther settingother) {
        super();
        owner = settingother;
    }

    @Override
    public final void onClick(View paramView) {
        boolean isSelected = false;
        switch (paramView.getId()) {
            case 2131297433:
                // Clicks on the row are redirected to the toggle view so that the indicator, not
                // the row, shows the state.
                paramView = owner.wifiToggle;
                // fall through
            case 2131297434:
                if (!owner.settings.isWifiOn()) {
                    isSelected = true;
                }
                owner.settings.setWifiOn(isSelected);
                break;
            case 2131297435:
                paramView = owner.gpsToggle;
                // fall through
            case 2131297436:
                if (!owner.settings.isGpsOn()) {
                    isSelected = true;
                }
                owner.settings.setGpsOn(isSelected);
                break;
            default:
                break;
        }
        // For an unknown id, isSelected stays false and the clicked view is deselected.
        paramView.setSelected(isSelected);
    }
}
