/*
 * Click handler for the search button. It posts the field's current text to gridHandler as a
 * message with what=1 and leaves the search itself to that handler's queue.
 */
package com.pelnevex.book.bookshelf;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class SearchClickListener implements View.OnClickListener {
    private final EditText editText;
    final BookShelfActivity activity;

    SearchClickListener(BookShelfActivity activity, EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    public final void onClick(View v) {
        Message msg = this.activity.gridHandler.obtainMessage(1,
                                                                this.editText.getText().toString());
        this.activity.gridHandler.sendMessage(msg);
    }
}
