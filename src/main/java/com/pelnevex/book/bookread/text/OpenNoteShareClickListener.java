/*
 * Opens NoteShareActivity for the current note with the book title, the note's text span and its
 * trimmed content, and flags landscape when the orientation setting is 1. Without a usable note it
 * shows a short toast instead.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.booklib.file.FileCodeHelper;

/**
 * Open note share click listener
 */
final class OpenNoteShareClickListener implements View.OnClickListener {
    final MenuMessageHandler menuHandler;

    OpenNoteShareClickListener(MenuMessageHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        BookmarkNote note = ApplicationInit.getCurrentFavorite();
        
        // A note is usable only when non-null with start before end; equal positions, such as
        // start 50 and end 50, fall through to the toast.
        if (note != null && note.getStart() < note.getEnd()) {
            String noteSign = ((FileCodeHelper) menuHandler.activity.bookLoader)
                    .getText(note.getStart(), note.getEnd());
            
            // note_sign carries the span with CRLF turned into LF; a null span is passed as is.
            if (noteSign != null && !noteSign.equals("")) {
                noteSign = noteSign.replaceAll("\r\n", "\n");
            }
            
            // The current favorite is also kept in the static currentNote field, where it remains
            // after the share activity starts.
            TextViewerActivity.currentNote = ApplicationInit.getCurrentFavorite();
            
            Intent intent = new Intent(menuHandler.activity, NoteShareActivity.class);
            intent.putExtra("book_name", menuHandler.activity.getBookTitle());
            intent.putExtra("note_sign", noteSign);
            intent.putExtra("note_content", note.getContent().trim());
            
            // Any orientation value other than 1 leaves is_landspace unset.
            switch (menuHandler.activity.settings.getOrientation()) {
                default:
                    break;
                case 1:
                    intent.putExtra("is_landspace", true);
                    break;
            }
            
            menuHandler.activity.startActivityForResult(intent, 8100);
        } else {
            Toast.makeText(menuHandler.activity, 
                    menuHandler.activity.getString(2131362150), 
                    Toast.LENGTH_SHORT).show();
        }
    }
}
