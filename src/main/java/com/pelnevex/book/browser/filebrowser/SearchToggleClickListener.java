/*
 * Click handler for the search button that leaves search when the browser's searchEmpty flag is
 * set and otherwise starts a search with the saved text.
 */
package com.pelnevex.book.browser.filebrowser;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class SearchToggleClickListener implements View.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    SearchToggleClickListener(FileBrowser instance) {
        this.browser = instance;
    }

    @Override
    public final void onClick(View v) {
        if (this.browser.searchEmpty) {
            this.browser.searchMode = false;
            this.browser.sortIndex = -1;
            ViewUtils.hideSoftInput(this.browser);
            this.browser.clearSearch();
            this.browser.hideSearch();
        } else {
            FileBrowser.saveSearchText(this.browser);
            FileBrowser.showSearch(this.browser);
            this.browser.searchMode = true;
            if (!TextUtils.isEmpty(this.browser.searchText)) {
                // sortIndex 0 makes ListLoadRunnable list files by matching their names against
                // searchText instead of by filter.
                this.browser.sortIndex = 0;
                this.browser.hideSearch();
                this.browser.messageHandler.sendEmptyMessage(7030);
            } else {
                // With empty text, searchMode stays true and the search bar stays shown, but no
                // reload is posted.
                ToastUtil.showNotice(2131361898);
            }
        }
    }
}
