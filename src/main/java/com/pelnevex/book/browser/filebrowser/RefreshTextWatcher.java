/*
 * Text watcher that refreshes the search button through FileBrowser.updateSearchButton after each
 * edit and leaves the before and during callbacks empty.
 */
package com.pelnevex.book.browser.filebrowser;

import android.text.Editable;
import android.text.TextWatcher;

final class RefreshTextWatcher implements TextWatcher {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    private RefreshTextWatcher(FileBrowser instance) {
        this.browser = instance;
    }

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    RefreshTextWatcher(FileBrowser instance, byte dummy) {
        // The byte argument carries no value; it only selects this package-visible constructor,
        // which forwards to the private one.
        this(instance);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        FileBrowser.updateSearchButton(this.browser);
    }
}
