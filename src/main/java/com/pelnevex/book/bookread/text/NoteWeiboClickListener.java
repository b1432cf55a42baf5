/*
 * Builds share text from the book title, the current note's text span and a string resource
 * wrapped in # signs. It logs a statistics event, clears the selection and note-add popup, and
 * then passes the text to the activity's share routine.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.booklib.file.FileCodeHelper;

/**
 * Note weibo click listener
 */
final class NoteWeiboClickListener implements View.OnClickListener {
    final MenuMessageHandler menuHandler;

    NoteWeiboClickListener(MenuMessageHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        BookmarkNote note = ApplicationInit.getCurrentFavorite();
        String selectedText = "";
        
        // The span is read as in the copy listener; without a current note the quoted part is
        // empty.
        if (note != null) {
            selectedText = ((FileCodeHelper) menuHandler.activity.bookLoader)
                    .getText(note.getStart(), note.getEnd());
            
            if (selectedText != null && !selectedText.equals("")) {
                String cleanText = selectedText.replaceAll("\r\n", "\n");
                selectedText = cleanText;
            }
        }
        
        // Layout of the text: title, opening punctuation, selected text, closing punctuation, then
        // the resource string between # signs.
        String shareText = (new StringBuilder(String.valueOf(menuHandler.activity.getBookTitle())))
                .append("\uFF1A\u201C")
                .append(selectedText)
                .append("\u201D #")
                .append(menuHandler.activity.getString(2131361792))
                .append("#")
                .toString();
        
        StatisticsHelper.logEvent(menuHandler.activity, 20019, "\u6587\u672c\u9605\u8bfb_\u5206\u4eab");
        // Selection state and the note-add popup are cleared before shareBook runs; colorPopup is
        // non-null here because this listener belongs to that popup's button.
        menuHandler.activity.textDraw.setNoting(false);
        menuHandler.activity.textDraw.clearSelection();
        menuHandler.activity.textDraw.refreshNotes();
        menuHandler.activity.textDraw.invalidate();
        menuHandler.activity.colorPopup.dismiss();
        System.gc();
        
        TextViewerActivity.shareBook(menuHandler.activity, shareText);
    }
}
