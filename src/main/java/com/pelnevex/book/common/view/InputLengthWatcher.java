package com.pelnevex.book.common.view;

import android.widget.EditText;

/**
 * The LimitTextWatcher under the name the shelf's search uses.
 */
public class InputLengthWatcher extends LimitTextWatcher {
    public InputLengthWatcher(EditText editText, int maxLength) {
        super(editText, maxLength);
    }
}
