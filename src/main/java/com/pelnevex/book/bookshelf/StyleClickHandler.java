/*
 * Routes clicks from style views in the top panel. A READ_PROGRESS click with extras opens the
 * history record stored under history_data. Any other click with a non-empty URL, while the panel
 * has a styleViewBuilder, has its zone marks replaced and is dispatched by prefix: searchbook to
 * book search, readbyte to the activity class ViewUtils picks, other ndaction URLs to
 * NdActionDispatcher, and anything else to ShowInfoBrowserActivity after normalization.
 */
package com.pelnevex.book.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class StyleClickHandler implements StyleClickListener {
    final BookshelfTopPanel bookshelf;

    StyleClickHandler(BookshelfTopPanel bookshelfTopPanel) {
        this.bookshelf = bookshelfTopPanel;
    }

    @Override
    public final void onStyleClicked(FormStyle formStyle, String itemUrl, View view, Bundle extra) {
        // A READ_PROGRESS click with null extras fails this test and falls through to the URL
        // branch below.
        if (formStyle == FormStyle.READ_PROGRESS && extra != null) {
            // 読書履歴アイテムがクリックされた場合
            BookmarkRecord serializable = (BookmarkRecord) extra.getSerializable("history_data");
            // Extras without a history_data entry do nothing.
            if (serializable != null) {
                this.bookshelf.openHistory(serializable);
            }
        } else if (this.bookshelf.styleViewBuilder != null && !TextUtils.isEmpty(itemUrl)) {
            // URLを変換する
            String url = StyleZoneManager.replaceZoneMark(itemUrl);
            // 検索の場合
            // Prefix order matters: searchbook and readbyte also start with "ndaction:", so they
            // must be checked before the general ndaction branch.
            if (url.indexOf("ndaction:searchbook") == 0) {
                // The whole converted URL is passed on, prefix included.
                ViewUtils.searchBook(this.bookshelf.activity, url);
            }
            // 読書の場合
            else if (url.indexOf("ndaction:readbyte") == 0) {
                Bundle urlExtra = new Bundle();
                urlExtra.putString("code_visit_url", url);
                // The readbyte URL is passed without normalization under code_visit_url.
                ActivityNavigator.open(this.bookshelf.activity, ViewUtils.getActivityClass(url), urlExtra);
            }
            // その他のndactionの場合
            else if (url.indexOf("ndaction:") == 0) {
                NdActionDispatcher.create(this.bookshelf.activity).handleUrl(null, url, null, null, true);
            } 
            else {
                // Only this browser branch normalizes. The ndaction branches above use the URL
                // exactly as replaceZoneMark returned it.
                String normalizedUrl = UrlUtil.normalizeUrl(url);
                Bundle browserExtra = new Bundle();
                browserExtra.putString("code_visit_url", normalizedUrl);
                browserExtra.putBoolean("from_book_store", true);
                browserExtra.putBoolean("need_to_append_sessionid", false);
                ActivityNavigator.open(this.bookshelf.activity, ShowInfoBrowserActivity.class, browserExtra);
            }
        }
    }
}
