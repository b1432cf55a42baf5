/*
 * Click handler that clears panelShown, hides the panel's dialog and calls onPlayPressed, the same
 * reset PlayStatusView.onFinish performs.
 */
package com.pelnevex.book.bookflip;

import android.view.View;

final class ResetClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    ResetClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        this.owner.panelShown = false;
        this.owner.hideDialog();
        this.owner.onPlayPressed();
    }
}
