/*
 * Applies background results to the shelf on the handler's thread: message 0 after a sync, message
 * 1 after a directory deletion finishes.
 */
package com.pelnevex.book.bookshelf.cover;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.BookshelfTopPanel;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

final class GuideHandler extends Handler {
	final BookshelfGuide owner;

	GuideHandler(BookshelfGuide guide) {
		this.owner = guide;
	}

	@Override
	public final void handleMessage(Message msg) {
		ActionHolder action;

		switch (msg.what) {
			case 0: {
				// After a sync: refreshes each item's metadata, stops the refresh indicator, and
				// fills the covers from the listener's result if a view exists.
				for (BookItem book : this.owner.items) {
					this.owner.applyMetadata(book);
				}

				((SuperBookshelfActivity) this.owner.activity).setRefreshing(false);
				if (this.owner.view != null) {
					this.owner.view.fillBookCovers(this.owner.listener.getResult());
				}
				break;
			}
			case 1: {
				BaseActivity activity = (BaseActivity) this.owner.activity;
				activity.hideWaiting();
				// msg.obj must be the ActionHolder that ImportTask posts; the waiting dialog
				// opened in FileActionClickListener is hidden first.
				action = (ActionHolder) msg.obj;
				this.owner.removeItem(action.item);
				if (this.owner.view != null && this.owner.items != null && this.owner.items.size() == 0) {
					BookshelfTopPanel topPanel = this.owner.view;
				}
				action.callback.onAction(action.view);
				break;
			}
		}

	}
}
