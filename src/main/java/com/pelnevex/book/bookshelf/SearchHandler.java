/*
 * Handles search requests on the main thread. A message with what=7 starts a grid search: it sets
 * moveMode and runs FileListRunnable through showWaiting. A message with what=1 searches inside
 * the list view: it saves the current directory as listRoot, filters the list adapter and reopens
 * it at the book directory. Missing or empty text shows a no-keyword toast.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class SearchHandler extends Handler {
    final BookShelfActivity activity;

    SearchHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // Any other what value that comes with non-empty text is ignored.
        if (msg.obj != null && !TextUtils.isEmpty((String)msg.obj)) {
            if (msg.what == 7) {
                com.pelnevex.book.StatisticsHelper.logEvent(this.activity, 10014, "\u4e66\u67b6_\u6309\u94ae_\u641c\u7d22");
                this.activity.searchText = ((String)msg.obj);
                if (TextUtils.isEmpty(this.activity.searchText)) {
                    ToastUtil.showToast(R.string.no_search_keyword);
                } else {
                    // moveMode is set before the job starts, so FileListRunnable searches from the
                    // storage root rather than from the book directory.
                    this.activity.moveMode = true;
                    this.activity.showWaiting(new FileListRunnable(this));
                    this.activity.updateButtonVisibility();
                    this.activity.updateTitle();
                }
            } else if (msg.what == 1) {
                com.pelnevex.book.StatisticsHelper.logEvent(this.activity, 10016, "\u4e66\u67b6_\u6309\u94ae_\u5217\u8868\u641c\u7d22");
                this.activity.searchText = ((String)msg.obj);
                // The current directory is saved in listRoot before the adapter is switched to
                // root mode and reopened.
                this.activity.listRoot = this.activity.listAdapter.getCurrentDir();
                this.activity.listNavigating = true;
                this.activity.listAdapter.setRootMode(true);
                this.activity.listAdapter.setFilter(this.activity.searchText);
                this.activity.listAdapter.open(
                    new File(StoragePaths.getBookDir()));
                this.activity.updateButtonVisibility();
                this.activity.updateTitle();
            }
        } else {
            ToastUtil.showToast(R.string.no_search_keyword);
        }
    }
}
