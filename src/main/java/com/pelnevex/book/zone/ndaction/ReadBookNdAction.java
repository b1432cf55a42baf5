/*
 * Builds the reader launch bundle for a book through the openContent hook that ReadMetaNdAction
 * declares. It looks up the book record by the id taken from the URL, marks it as type 1 and may
 * run a format check. It then stores the chapter target, the original URL, and an offset and open
 * type chosen by the URL's position. The bundle goes to ReadLauncher, and bookFile is state
 * inherited from the base class.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.ndb.ReadLauncher;
import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;

import java.util.Locale;

public class ReadBookNdAction extends ReadMetaNdAction {
	@Override
	protected final void openContent(NdActionUrl uri, ActionMessageHandler messageHandler, boolean fromWebView) {
	    super.openContent(uri, messageHandler, fromWebView);
	    // When ViewUtils.isSupported() is false, the base hook has already run, and nothing is
	    // fetched, announced or launched.
	    if (!ViewUtils.isSupported()) {
            return;
        }

	    MagazineData magazine = BookManager.getMagazine(UrlUtil.extractBookId(uri.getUrl()));
	    // Writes the URL's id back onto the record, so getBookId() below and in the bundle matches
	    // this URL.
	    magazine.setBookId(UrlUtil.extractBookId(uri.getUrl()));

        magazine.setType(1);
        // The format check runs only for web-view requests, while this action holds no bookFile,
        // and the record's name is non-empty.
        if (fromWebView && bookFile == null
         && magazine.getName() != null && !magazine.getName().equals("")) {
          BookFormatChecker.check(magazine.getBookId(), magazine.getName(), magazine.getType(), uri.toString());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("magazine", magazine);

        String target = uri.getTarget();
        // A numeric target is parsed and written back, so "007" is stored as "7". "dir" is
        // excluded, and any position branch below overwrites this key.
        if (StringUtil.isNumeric(target) && !target.toLowerCase(Locale.getDefault()).equals("dir")) {
            int chapterIndex = Integer.parseInt(target);
            bundle.putString("ndaction_chapter_index", Integer.toString(chapterIndex));
        }
        bundle.putString("key_primeval_url", uri.toString());
        // Positions 0, 2 and 1 take the offset and chapter from the favorite, the favorite item
        // and the favorite folder. Each also sets opentype to that position, and position 0
        // applies only when a favorite is attached.
        if (uri.getPosition() == 0 && uri.getFavorite() != null) {
            bundle.putInt("actualOffset", (int) uri.getFavorite().getOffset());
            bundle.putString("ndaction_chapter_index", Integer.toString(uri.getFavorite().getChapterIndex()));
            bundle.putInt("opentype", 0);
        }
        if (uri.getPosition() == 2) {
            bundle.putInt("actualOffset", (int) uri.getFavoriteItem().getOffset());
            bundle.putString("ndaction_chapter_index", Integer.toString(uri.getFavoriteItem().getChapterIndex()));
            bundle.putInt("opentype", 2);
        }
        if (uri.getPosition() == 1) {
            bundle.putInt("actualOffset", uri.getFavoriteFolder().getActualOffset());
            bundle.putString("ndaction_chapter_index", Integer.toString(uri.getFavoriteFolder().getChapterIndex()));
            bundle.putInt("opentype", 1);
        }
        // The URL's index is passed on as executeType whatever the position was.
        bundle.putInt("executeType", uri.getIndex());
        if (messageHandler != null) {
            // Message 3102 is sent to the handler before the click check, so it goes out even when
            // the launch is skipped.
            messageHandler.sendEmptyMessage(3102);
        }
        // The reader is launched only if isCurrentClick confirms that this click is still the one
        // the activity is waiting on.
        if (isCurrentClick()) {
            ReadLauncher loader = new ReadLauncher(getActivity(), bundle);
            loader.launch();
        }
	}

    @Override
    public final String getActionName() {
        return "readbook";
    }
}
