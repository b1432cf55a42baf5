/*
 * Dialog button listener that only hides the soft keyboard of the given EditText; unlike the
 * cancel variant, it does not cancel the dialog itself.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.book.util.ViewUtils;

final class HideKeyboardListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final FileBrowser browser;
    
    HideKeyboardListener(final FileBrowser browser, final EditText editText) {
        this.browser = browser;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewUtils.hideKeyboard(editText);
    }
}
