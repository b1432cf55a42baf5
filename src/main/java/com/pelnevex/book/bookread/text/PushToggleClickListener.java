/*
 * Click handler that flips the push toggle in the end dialog. It sends the opposite of the
 * toggle's selected state to PushBookManager with the book id and type, using type 0 when no book
 * info is loaded, and then shows the new state on the toggle.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.push.PushBookManager;

final class PushToggleClickListener implements View.OnClickListener {
    final TextViewerActivity owner;

    PushToggleClickListener(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        boolean selected = this.owner.endDialog.findViewById(R.id.push_toggle).isSelected();
        PushBookManager.updatePushStatus(this.owner, !selected, null, this.owner.bookId, this.owner.bookInfo != null ? this.owner.bookInfo.getBookType() : 0);
        this.owner.endDialog.findViewById(R.id.push_toggle).setSelected(!selected);
    }
}
