/*
 * Opens a comic for a "readcomic" action in two steps. An InnerWebView is first prepared for
 * reading, and then the base web-view path runs. Later, in the openContent hook, the comic record
 * for the URL's id is fetched and marked as type 2. It is format-checked with code 11 for web-view
 * requests, then bundled with its chapter target and original URL for ReadLauncher.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.ndb.ReadLauncher;
import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.view.WebGroup.InnerWebView;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;

import java.util.Locale;

public class ReadComicNdAction extends ReadMetaNdAction {
    @Override
    public final String getActionName() {
        return "readcomic";
    }
    
    @Override
    public final int handleWebView(WebView webView, NdActionUrl uri, final ActionMessageHandler messageHandler) {
        // Only an InnerWebView gets prepareForRead; any other view, or none, goes straight to the
        // base path.
        if (webView != null && webView instanceof InnerWebView) {
            ((InnerWebView)webView).prepareForRead();
        }
        return super.handleWebView(webView, uri, messageHandler);
    }
    
    @Override
    protected final void openContent(NdActionUrl uri, ActionMessageHandler messageHandler, boolean fromWebView) {
        super.openContent(uri, messageHandler, fromWebView);
        if (!ViewUtils.isSupported()) {
            return;
        }
        MagazineData magazine = BookManager.getComic(UrlUtil.extractBookId(uri.getUrl()));
        magazine.setType(2);
        // Unlike the book action this check ignores bookFile, and it passes the comic id.
        if (fromWebView && magazine.getName() != null && !magazine.getName().equals("")) {
          BookFormatChecker.check(magazine.getComicId(), magazine.getName(), 11, uri.toString());
        }
        Bundle bundle = new Bundle();
        String target = uri.getTarget();
        // A numeric target is normalised, so "012" becomes "12". "dir" in any case sets
        // ndaction_showdir, and any other value, including null, passes through unchanged.
        if (StringUtil.isNumeric(target) && !target.toLowerCase(Locale.getDefault()).equals("dir")) {
            int chapterIndex = Integer.parseInt(target);
            target = Integer.toString(chapterIndex);
        } else if (target != null && target.toLowerCase(Locale.getDefault()).equals("dir")) {
            bundle.putBoolean("ndaction_showdir", true);
        }
        // The chapter index stored here can therefore be null, a number or "dir".
        bundle.putString("ndaction_chapter_index", target);
        bundle.putSerializable("magazine", magazine);
        bundle.putString("key_primeval_url", uri.toString());
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(3102);
        }
        if (isCurrentClick()) {
            ReadLauncher loader = new ReadLauncher(getActivity(), bundle);
            loader.launch();
        }
    }
}
