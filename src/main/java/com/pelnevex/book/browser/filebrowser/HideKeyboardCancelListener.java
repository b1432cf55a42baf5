/*
 * Dialog button listener that hides the soft keyboard of the given EditText and then cancels the
 * dialog, so the keyboard is not left open after the dialog goes away.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class HideKeyboardCancelListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final FileBrowser browser;

    HideKeyboardCancelListener(final FileBrowser browser, EditText editText) {
        this.browser = browser;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewUtils.hideKeyboard(editText);
        dialog.cancel();
    }
}
