/*
 * Copies the text span of the current note to the clipboard and confirms with a long toast.
 */
package com.pelnevex.book.bookread.text;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;

/**
 * Note copy click listener
 */
final class NoteCopyClickListener implements View.OnClickListener {
    final MenuMessageHandler menuHandler;

    NoteCopyClickListener(MenuMessageHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        try {
            BookmarkNote note = ApplicationInit.getCurrentFavorite();
            String selectedText = "";
            
            // Without a current note the clipboard gets an empty string; with one, the span from
            // start to end is read from the book loader, which must be a FileCodeHelper, and CRLF
            // pairs become LF.
            if (note != null) {
                selectedText = ((FileCodeHelper) menuHandler.activity.bookLoader)
                        .getText(note.getStart(), note.getEnd());
                
                if (selectedText != null && !selectedText.equals("")) {
                    String cleanText = selectedText.replaceAll("\r\n", "\n");
                    selectedText = cleanText;
                }
            }
            
            ((ClipboardManager) menuHandler.activity.getSystemService("clipboard"))
                    .setText(selectedText);
            // Toast duration 1 is the long length; a failure in reading, clipboard or toast is
            // only logged, and System.gc still runs afterwards.
            Toast.makeText(menuHandler.activity.getApplicationContext(), 
                    menuHandler.activity.getString(2131362146), 1).show();
        } catch (Exception e) {
            Logger.logException(e);
        }
        System.gc();
    }
}
