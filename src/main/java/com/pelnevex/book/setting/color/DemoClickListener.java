package com.pelnevex.book.setting.color;

import android.view.View;

/** A tap on the preview takes the picked colours back to the settings. */
final class DemoClickListener implements View.OnClickListener {
    final ColorPickerActivity activity;

    DemoClickListener(ColorPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
