/*
 * Click handler that asks the owning SettingOtherEx to show its typeface list, whatever view was
 * clicked.
 */
package com.pelnevex.book.setting;

import android.view.View;

final class SettingOtherExButtonListener implements View.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExButtonListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.showTypefaceList();
    }
}
