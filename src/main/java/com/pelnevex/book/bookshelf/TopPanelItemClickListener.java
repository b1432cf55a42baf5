/*
 * Handles the click on one top-panel item, which is built with either a history record or a URL.
 * Clicks are ignored while BookFlipAnimator reports an animation running. A history item may start
 * the book-flip animation and then opens the history through the panel. A URL item has its zone
 * marks replaced and goes to a readbyte activity, to NdActionDispatcher, or to the browser after
 * normalization.
 */
package com.pelnevex.book.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;

final class TopPanelItemClickListener implements View.OnClickListener {
    final BookshelfTopPanel bookshelf;
    private String url;
    private BookmarkRecord history;

    public TopPanelItemClickListener(BookshelfTopPanel bookshelf, String url, BookmarkRecord history) {
        this.bookshelf = bookshelf;
        this.url = url;
        this.history = history;
    }

    @Override
    public final void onClick(View view) {
        if (!BookFlipAnimator.isAnimating()) {
            // Animationを実行する可能性ある場合
            if (this.history != null) {
                // The flip runs only when the setting is on and canOpenFavorite accepts the
                // record. Either way, openHistory follows straight away, because
                // NoopActionListener ignores the animation's callbacks.
                if (SettingManager.getInstance().isBookFlipEnabled()
                        && BookFlipAnimator.canOpenFavorite(this.history)) {
                    BookFlipAnimator.getInstance(this.bookshelf.activity, null, this.history)
                            .open(view, false, new NoopActionListener(this), null);
                }
                BookFlipAnimator.setSharedBookName(null, history);
                this.bookshelf.openHistory(this.history);
            } else if (!TextUtils.isEmpty(this.url)) {
                // This local url shadows the field, so the field keeps the raw value for later
                // clicks.
                String url = StyleZoneManager.replaceZoneMark(this.url);
                // Unlike StyleClickHandler, there is no searchbook branch here, so
                // ndaction:searchbook URLs go to NdActionDispatcher.
                if (url.indexOf("ndaction:readbyte") == 0) {
                    Bundle openData = new Bundle();
                    openData.putString("code_visit_url", url);
                    ActivityNavigator.open(this.bookshelf.activity, ViewUtils.getActivityClass(url),
                            openData);
                } else if (url.indexOf("ndaction:") == 0) {
                    NdActionDispatcher.create(this.bookshelf.activity).handleUrl(null, url, null,
                            null, true);
                } else {
                    // Only browser URLs are normalized. The from_book_store and
                    // need_to_append_sessionid flags are always true and false.
                    url = UrlUtil.normalizeUrl(url);
                    Bundle browserData = new Bundle();
                    browserData.putString("code_visit_url", url);
                    browserData.putBoolean("from_book_store", true);
                    browserData.putBoolean("need_to_append_sessionid", false);
                    ActivityNavigator.open(this.bookshelf.activity, ShowInfoBrowserActivity.class,
                            browserData);
                }
            }
        }
    }
}
