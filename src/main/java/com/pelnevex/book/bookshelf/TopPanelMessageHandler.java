package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class TopPanelMessageHandler extends Handler {
	final BookshelfTopPanel owner;

	TopPanelMessageHandler(BookshelfTopPanel owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
        // 0 calls bindViews with rootView. 1 to 3 request the three loadHistory flag pairs that
        // are not both false. Other values are ignored.
        switch (msg.what) {
        case 0:
            owner.bindViews(owner.rootView);
            break;
        case 1:
            this.owner.loadHistory(true, false);
            break;
        case 2:
            this.owner.loadHistory(false, true);
            break;
        case 3:
            this.owner.loadHistory(true, true);
            break;
        }
	}
}
