package com.pelnevex.book.util.input;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Sets up the text fields of the app's dialogs.
 */
public final class InputHelper {
    private static final InputHelper instance = new InputHelper();

    private InputHelper() {
    }

    public static InputHelper getInstance() {
        return instance;
    }

    /** One line ending in "done" unless multiLine; the text so far is selected, to be typed over. */
    public void configure(EditText field, boolean multiLine) {
        if (field == null) {
            return;
        }
        field.setSingleLine(!multiLine);
        if (!multiLine) {
            field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        field.selectAll();
    }
}
