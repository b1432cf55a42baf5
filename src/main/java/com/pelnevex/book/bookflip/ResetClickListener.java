package com.pelnevex.book.bookflip;

import android.view.View;

final class ResetClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    ResetClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        this.owner.settingsShown = false;
        this.owner.hideSettingsPanel();
        this.owner.onPlayPressed();
    }
}
