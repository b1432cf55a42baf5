/*
 * Long-press handler for message bubbles: it takes the entry from the pressed view's tag as the
 * activity's pending entry and opens a menu whose item choices DeleteDialogListener handles.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.netprotocol.NdMessageData;

final class MessageLongClickListener implements View.OnLongClickListener {
    final SmsDetailActivity activity;

    MessageLongClickListener(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        Object tag = v.getTag();
        // A view without an entry tag leaves the previous pending entry in place, but the menu
        // still opens.
        if (tag != null && tag instanceof NdMessageData.Entry) {
            activity.pendingEntry = (NdMessageData.Entry) tag;
        }

        DialogBuilder builder = new DialogBuilder(activity).setTitle(2131361894);
        builder.setItems(R.array.sms_detail_menu, new DeleteDialogListener(this)).setNegativeButton(2131362706,
                new CancelDialogListener(this));
        builder.show();
        // Returning true consumes the long press.
        return true;
    }
}
