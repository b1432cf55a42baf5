package com.pelnevex.book.setting.color;

import android.view.View;

import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeSetting;

/** The selected scheme becomes the reading colours. */
final class ApplyClickListener implements View.OnClickListener {
    final ColorSchemeManager manager;

    ApplyClickListener(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (manager.schemeArray == null || manager.selectedIndex >= manager.schemeArray.length) {
            return;
        }
        ColorSchemeSetting scheme = ColorSchemeFactory.findByName(manager.schemeArray[manager.selectedIndex].getName());
        if (scheme != null) {
            ColorSchemeSetting.applyScheme(scheme);
            manager.settings.setSchemeApplied(true);
        }
    }
}
