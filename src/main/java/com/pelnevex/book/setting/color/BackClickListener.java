package com.pelnevex.book.setting.color;

import android.app.Activity;
import android.view.View;

/** The title bar's back button (the scheme screens of color_grid). */
final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
