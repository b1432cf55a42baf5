package com.pelnevex.book;

import com.pelnevex.book.setting.power.ScreenKeeper;

/**
 * The base of the screens that show a book or a picture. BaseActivity binds the power-saving
 * service for them while the app is in low-power mode; the screen stays lit as the screen light
 * setting says.
 */
public abstract class SuperViewerActivity extends BaseActivity {
    private ScreenKeeper screenKeeper;

    @Override
    protected void onResume() {
        super.onResume();
        if (screenKeeper == null) {
            screenKeeper = new ScreenKeeper(this);
        } else {
            screenKeeper.refresh();
        }
    }
}
