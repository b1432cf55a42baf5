/*
 * Runs on the UI thread after SettingOtherResetRunnable. It reloads the skin and calls
 * refreshSettings on the SettingOther reached through the reset runnable and confirm listener. A
 * Setting parent is told about the skin change, and any other parent gets the skin applied
 * directly. With no parent, only the screen is refreshed.
 */
package com.pelnevex.book.setting;

import android.app.Activity;

import com.pelnevex.book.util.skin.SkinManager;

final class SettingOtherRefreshRunnable implements Runnable {
    final SettingOtherResetRunnable owner;
    
    SettingOtherRefreshRunnable(SettingOtherResetRunnable settingotherres) {
        super();
        owner = settingotherres;
    }

    @Override
    public final void run() {
        SkinManager.getInstance().reload();
        owner.owner.owner.refreshSettings();
        Activity parent = owner.owner.owner.getParent();
        if (parent != null) {
            if (parent instanceof Setting) {
                ((Setting)parent).onSkinChanged(false);
            } else {
                SkinManager.getInstance().applySkin(parent);
            }
        }
    }
}
