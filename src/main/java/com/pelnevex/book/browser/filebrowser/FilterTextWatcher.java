/*
 * Text watcher on the filter field that keeps LimitTextWatcher's behaviour with a limit of 255.
 * After each edit it refreshes the search button through FileBrowser.updateSearchButton.
 */
package com.pelnevex.book.browser.filebrowser;

import android.text.Editable;
import android.widget.EditText;

import com.pelnevex.book.common.view.LimitTextWatcher;

final class FilterTextWatcher extends LimitTextWatcher {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     * @param view     filter edit.
     */
    public FilterTextWatcher(FileBrowser instance, EditText view) {
        super(view, 255);
        this.browser = instance;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This override and the one below only delegate to the parent.
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Runs after the parent's handling, so the button is updated from the text as the parent
        // left it.
        FileBrowser.updateSearchButton(this.browser);
    }
}
