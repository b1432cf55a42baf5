package com.pelnevex.book.bookshelf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;

/**
 * The editor action listener used to listen the user action on the
 * <code>Search</code> field in the shelf top bar.
 * <p>
 * <b>Note: </b> only the <code>Enter</code> and <code>Done</code> actions
 * are handled.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * A reference of the {@link BookShelfPagerAdapter} object.
     */
    final BookShelfPagerAdapter adapter;

    /**
     * Creates an listener to listen user's action on the
     * <code>Search</code> field.
     * <p>
     * <strong>Note: </strong> as this class is final, it can not be extended.
     *
     * @param adapter the {@link BookShelfPagerAdapter} object,
     *                which is the outer class of this listener
     */
    EditorActionListener(BookShelfPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action reported for the Enter key.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            /*
             * Hide the keyboard upon the enter key is pressed
             */
            ViewUtils.hideSoftInput(v);
        }
        // Returns true for every action, so all other actions are swallowed without hiding the
        // keyboard.
        return true;
    }
}
