package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.EditText;

/**
 * The click listener of the <code>Submit</code> button in the shelf option
 * panel.
 */
final class SubmitClickListener implements View.OnClickListener {
    /**
     * A reference of the {@link BookShelfPagerAdapter} object.
     */
    final BookShelfPagerAdapter adapter;
    /**
     * The search text field.
     */
    private final EditText editText;

    /**
     * Creates a listener for clicking the <code>Submit</code> button in the shelf
     * option panel.
     * <p>
     * <strong>Note: </strong> as this class is final, it can not be extended.
     *
     * @param adapter the {@link BookShelfPagerAdapter} object,
     *                which is the outer class of this listener
     * @param editText the search text field in the option panel
     */
    SubmitClickListener(BookShelfPagerAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        // Sends message 7 carrying the field's text as read at click time. Nothing is sent while
        // the activity has no handler.
        if (adapter.activity.gridHandler != null) {
            adapter.activity.gridHandler.sendMessage(adapter.activity.gridHandler.obtainMessage(
                7,
                editText.getText().toString())
            );
        }
    }
}
