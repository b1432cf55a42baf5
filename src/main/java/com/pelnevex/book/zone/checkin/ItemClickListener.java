/*
 * Click handler bound to one item and the listener passed down from the adapter.
 */
package com.pelnevex.book.zone.checkin;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    private CheckinItem item;

    private CheckinListener listener;

    /**
     * Both values are stored as given and may be null.
     */
    public ItemClickListener(CheckinItem item, CheckinListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            CheckinListener listener = this.listener;
            CheckinItem item = this.item;
        }
    }
}
