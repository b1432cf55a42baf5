package com.pelnevex.book.setting.color;

import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeSetting;

/** Loads the known colour schemes off the main thread and hands them to the screen's handler. */
final class SchemeLoaderThread extends Thread {
    final ColorSchemeManager manager;

    SchemeLoaderThread(ColorSchemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ColorSchemeSetting[] schemes = ColorSchemeFactory.getSchemes();
        SchemeItem[] items = new SchemeItem[schemes.length];
        for (int i = 0; i < schemes.length; i++) {
            items[i] = new SchemeItem(schemes[i]);
        }
        manager.handler.obtainMessage(SchemeHandler.MSG_LOADED, items).sendToTarget();
    }
}
