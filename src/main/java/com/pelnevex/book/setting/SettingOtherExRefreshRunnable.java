/*
 * Runs on the UI thread after SettingOtherExResetRunnable. It reloads the skin and refreshes the
 * SettingOtherEx views, reached through the chain reset runnable, confirm listener, activity. A
 * SettingEx parent is told about the skin change, and any other parent gets the skin applied
 * directly. With no parent, only the screen itself is refreshed.
 */
package com.pelnevex.book.setting;

import android.app.Activity;

import com.pelnevex.book.util.skin.SkinManager;

final class SettingOtherExRefreshRunnable implements Runnable {
    final SettingOtherExResetRunnable owner;
    
    SettingOtherExRefreshRunnable(SettingOtherExResetRunnable settingotherexres) {
        super();
        owner = settingotherexres;
    }

    @Override
    public final void run() {
        SkinManager.getInstance().reload();
        owner.owner.owner.refreshViews();
        Activity parent = owner.owner.owner.getParent();
        if (parent != null) {
            if (parent instanceof SettingEx) {
                ((SettingEx)parent).onSkinChanged(false);
            } else {
                SkinManager.getInstance().applySkin(parent);
            }
        }
    }
}
