/*
 * When the popup is dismissed, dismisses the panel's popupWindow and sets the more button's
 * background back to btn_shelf_more.
 */
package com.pelnevex.book.bookshelf;

import android.widget.PopupWindow;

import com.pelnevex.book.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BookshelfTopPanel bookshelf;

    PopupDismissListener(BookshelfTopPanel bookshelfTopPanel) {
        this.bookshelf = bookshelfTopPanel;
    }

    @Override
    public final void onDismiss() {
        this.bookshelf.popupWindow.dismiss();
        this.bookshelf.moreButtonView.setBackgroundResource(R.drawable.btn_shelf_more);
    }
}
