package com.pelnevex.book.setting.color;

import android.view.View;

/** The title bar's back button. */
final class BackClickListener implements View.OnClickListener {
    final ColorSchemeDownloadActivity activity;

    BackClickListener(ColorSchemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
