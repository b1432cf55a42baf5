/*
 * Finishes the check-in activity when the header's back view is clicked.
 */
package com.pelnevex.book.zone.checkin;

import android.view.View;

import com.pelnevex.book.R;

final class CloseClickListener implements View.OnClickListener {
    final CheckinActivity activity;

    CloseClickListener(CheckinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int what = view.getId();
        // Only title_header_back finishes the activity; clicks from views with other ids are
        // ignored.
        switch (what) {
            case R.id.title_header_back:
                activity.finish();
                break;
        }
    }
}
