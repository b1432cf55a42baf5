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
        // All three are cleared first so only one stays selected. An option and its image share
        // one outcome; any other id selects the third.
        this.firstView.setSelected(false);
        this.secondView.setSelected(false);
        this.thirdView.setSelected(false);
        if ((id == R.id.directory_option) || (id == R.id.directory_option_img)) {
            this.firstView.setSelected(true);
        } else if ((id == R.id.filter_option) || (id == R.id.filter_option_img)) {
            this.secondView.setSelected(true);
        } else {
            this.thirdView.setSelected(true);
        }
    }
}
