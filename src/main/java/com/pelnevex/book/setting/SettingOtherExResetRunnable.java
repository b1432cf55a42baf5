/*
 * Restores defaults after the SettingOtherEx reset is confirmed. It shows default tips when
 * AppConfig asks for them, resets SettingManager and clears resources, and flags defaults as
 * restored. It then sets keep-screen-on to 1 and restores play and update settings. The view
 * refresh is posted to the UI thread only after every reset step, so it sees the new values.
 */
package com.pelnevex.book.setting;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.bookflip.PlaySettings;
import com.pelnevex.book.permission.TipLauncher;
import com.pelnevex.book.setting.power.PowerPrefs;
import com.pelnevex.book.update.UpdatePrefs;
import com.pelnevex.book.util.skin.ResourceCleaner;

final class SettingOtherExResetRunnable implements Runnable {
    final SettingOtherExConfirmListener owner;
    
    SettingOtherExResetRunnable(SettingOtherExConfirmListener settingotherexcon) {
        super();
        owner = settingotherexcon;
    }

    @Override
    public final void run() {
        if (AppConfig.getInstance().shouldShowTips()) {
            TipLauncher.showDefaultTips(owner.owner);
        }
        SettingManager.getInstance().resetDefaults();
        ResourceCleaner.clear();
        SettingManager.getInstance().setDefaultsRestored(true);
        PowerPrefs.setKeepScreenOn(1);
        PlaySettings.restoreDefaults();
        UpdatePrefs.resetSettings();
        owner.owner.runOnUiThread(new SettingOtherExRefreshRunnable(this));
    }
}
