package com.pelnevex.book.setting.color;

import android.view.View;

/** Keeps the applied colours and closes the screen. */
final class SaveClickListener implements View.OnClickListener {
    final ColorSchemeManager manager;

    SaveClickListener(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.settings.saveSettings(true);
        manager.finish();
    }
}
