/*
 * Opens a magazine for a "readmag" action in the same two-step way as the comic action. An
 * InnerWebView is prepared, and then openContent fetches the record for the URL's id and marks it
 * as type 3. It format-checks the record with code 6 for web-view requests and builds the bundle
 * for ReadLauncher.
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

public class ReadMagNdAction extends ReadMetaNdAction {
    @Override
    public final String getActionName() {
        return "readmag";
    }
    
    @Override
    public final int handleWebView(WebView webView, NdActionUrl uri, final ActionMessageHandler messageHandler) {
        // Only an InnerWebView is prepared; other views and null go straight to the base path.
        if (webView != null && webView instanceof InnerWebView) {
            ((InnerWebView)webView).prepareForRead();
        }
        return super.handleWebView(webView, uri, messageHandler);
    }
    
    @Override
    protected final void openContent(NdActionUrl uri, ActionMessageHandler messageHandler, boolean viaWebView) {
        super.openContent(uri, messageHandler, viaWebView);
        if (!ViewUtils.isSupported()) {
            return;
        }

        MagazineData magazine = BookManager.getMagazine(UrlUtil.extractBookId(uri.getUrl()));
        magazine.setType(3);
        if (viaWebView && magazine.getName() != null && !magazine.getName().equals("")) {
            BookFormatChecker.check(magazine.getBookId(), magazine.getName(), 6, uri.toString());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("magazine", magazine);

        String chapterIndex = uri.getTarget();
        // "dir" sets showdir, a different key from the comic action's ndaction_showdir. A numeric
        // target is normalised, and a negative parsed value is clamped to 0, so "05" becomes "5".
        if (chapterIndex != null && chapterIndex.toLowerCase(Locale.getDefault()).equals("dir")) {
            bundle.putBoolean("showdir", true);
        } else if (StringUtil.isNumeric(chapterIndex)) {
            int index = Integer.parseInt(chapterIndex);
            if (index < 0)
                index = 0;
            chapterIndex = String.valueOf(index);
        }
        bundle.putString("key_primeval_url", uri.toString());
        // Stores the target as resolved above, so "dir" or any non-numeric string is passed on as
        // is.
        bundle.putString("ndaction_chapter_index", chapterIndex);
        // Only position 1 is honoured here. It replaces the chapter index with the favorite
        // folder's and sets opentype to 1, and no offset is stored.
        if (uri.getPosition() == 1) {
            bundle.putString("ndaction_chapter_index",
                    Integer.toString(uri.getFavoriteFolder().getChapterIndex()));
            bundle.putInt("opentype", 1);
        }
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(3102);
        }
        // Launch happens only when this click is still the current one.
        if (isCurrentClick()) {
            ReadLauncher loader = new ReadLauncher(getActivity(), bundle);
            loader.launch();
        }
    }
}
