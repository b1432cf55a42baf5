package com.pelnevex.book;

import android.os.AsyncTask;

import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.SettingManager;

/** Loads the stored settings and the colour schemes off the main thread while the app starts. */
final class InitTask extends AsyncTask<String, Integer, Boolean> {
    final ApplicationInit app;

    InitTask(ApplicationInit app) {
        this.app = app;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        SettingManager.loadDefaults();
        ColorSchemeFactory.init();
        return Boolean.TRUE;
    }
}
