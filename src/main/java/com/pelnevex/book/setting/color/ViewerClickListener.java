package com.pelnevex.book.setting.color;

import android.view.View;

/** The viewer's back button. */
final class ViewerClickListener implements View.OnClickListener {
    final ColorSchemeViewer viewer;

    ViewerClickListener(ColorSchemeViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.finish();
    }
}
