/*
 * Hides both toolbars on any click, then runs navigateNext when the view is back_button and
 * loadPrevChapter for every other view. The bars are always hidden before either call runs.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.R;
import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final TextViewerActivity activity;

    ToolbarClickListener(final TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.hideTopBar();
        this.activity.hideBottomBar();
        if (view.getId() == R.id.back_button) {
            this.activity.navigateNext(false, false, 0, true, false);
        } else {
            this.activity.loadPrevChapter(true, true, false);
        }
    }
}
