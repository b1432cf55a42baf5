package com.pelnevex.book;

import android.view.View;

/**
 * The bottom toolbar: the left button closes a third-party view, else goes to the previous
 * screen; the right one reloads the page.
 */
final class ToolbarClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    ToolbarClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button1_bottom) {
            if (!activity.goBackInWebView()) {
                activity.backToPrevious();
            }
        } else if (id == R.id.button3_bottom) {
            activity.reloadPage();
        }
    }
}
