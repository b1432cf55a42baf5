package com.pelnevex.book.browser.filebrowser;

import android.view.View;

import com.pelnevex.book.R;

/**
 * Radio-style group of three views; each click leaves exactly one of them selected.
 */
final class ThreeWayToggleClickListener implements View.OnClickListener {

    /**
     * 1st option field.
     */
    final private View firstView;

    /**
     * 2nd option field.
     */
    final private View secondView;

    /**
     * 3rd option field.
     */
    final private View thirdView;

    /**
     * Constructor.
     * @param first  1st option field.
     * @param second 2nd option field.
     * @param third  3rd option field.
     */
    ThreeWayToggleClickListener(View first, View second, View third) {
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
    }

    @Override
    public final void onClick(View v) {
        // reselect option.
        int id = v.getId();
        // All three are cleared first so only one stays selected. A row and its label share one
        // outcome: time selects the first, size the second, any other id (name) the third.
        this.firstView.setSelected(false);
        this.secondView.setSelected(false);
        this.thirdView.setSelected(false);
        if ((id == R.id.orderByTime) || (id == R.id.timeSort)) {
            this.firstView.setSelected(true);
        } else if ((id == R.id.orderByFileSize) || (id == R.id.fileSizeSort)) {
            this.secondView.setSelected(true);
        } else {
            this.thirdView.setSelected(true);
        }
    }
}
