/*
 * Searches the web for the current note's text span in the in-app browser, then closes the
 * note-add popup and clears the selection.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

/**
 * Web search click listener
 */
final class WebSearchClickListener implements View.OnClickListener {
    final MenuMessageHandler menuHandler;

    WebSearchClickListener(MenuMessageHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        BookmarkNote note = ApplicationInit.getCurrentFavorite();
        String selectedText = "";
        
        // The span is read as in the other note listeners; without a current note the search word
        // is empty.
        if (note != null) {
            selectedText = ((FileCodeHelper) menuHandler.activity.bookLoader)
                    .getText(note.getStart(), note.getEnd());
            
            if (selectedText != null && !selectedText.equals("")) {
                String cleanText = selectedText.replaceAll("\r\n", "\n");
                selectedText = cleanText;
            }
        }
        
        // Uri.encode percent-escapes the text so spaces, newlines and non-ASCII characters fit in
        // the query; for example, "a b" becomes "a%20b".
        String searchUrl = "http://baidu.mobi/s?from=PARTNER_ID&word=" + Uri.encode(selectedText);
        
        // The browser activity is started before the popup and selection are cleared, and
        // System.gc runs last.
        Intent intent = new Intent(menuHandler.activity, ShowInfoBrowserActivity.class);
        intent.putExtra("code_text_search", true);
        intent.putExtra("code_visit_url", searchUrl);
        menuHandler.activity.startActivity(intent);
        menuHandler.activity.colorPopup.dismiss();
        menuHandler.activity.textDraw.setNoting(false);
        menuHandler.activity.textDraw.clearSelection();
        menuHandler.activity.textDraw.refreshNotes();
        menuHandler.activity.textDraw.invalidate();
        System.gc();
    }
}
