/*
 * Click handler whose one action, for whatever view was clicked, is showing the panel's sleepMenu.
 */
package com.pelnevex.book.bookflip;

import android.view.View;

final class ReplayClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    ReplayClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        this.owner.sleepMenu.show();
    }
}
