package com.pelnevex.book;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.booklib.parser.ndb.NdbCallback;

/** Adds the bookmark with the typed summary and hands the result of addBookmark to the callback. */
final class BookmarkConfirmListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final EditText editText;
    private final String bookId;
    private final long position;
    private final float percent;
    private final int bookType;
    private final NdbCallback<Integer> callback;

    BookmarkConfirmListener(BaseActivity activity, EditText editText, String bookId, long position,
            float percent, int bookType, NdbCallback<Integer> callback) {
        this.activity = activity;
        this.editText = editText;
        this.bookId = bookId;
        this.position = position;
        this.percent = percent;
        this.bookType = bookType;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int result = activity.addBookmark(bookId, editText.getText().toString(), position, percent, bookType);
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(Integer.valueOf(result));
        }
    }
}
