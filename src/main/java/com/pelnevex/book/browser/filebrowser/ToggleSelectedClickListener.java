/*
 * Click listener that flips the selected state of one stored view whichever view was clicked; the
 * clicked view itself is never read.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

final class ToggleSelectedClickListener implements View.OnClickListener {

    /**
     * toggle option field.
     */
    final private View toggle;

    /**
     * Constructor.
     * @param toggle toggle option field.
     */
    ToggleSelectedClickListener(View toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        boolean selected = !this.toggle.isSelected();
        this.toggle.setSelected(selected);
    }
}
