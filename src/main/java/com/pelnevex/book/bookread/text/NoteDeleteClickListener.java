/*
 * Deletes the note loaded into the note-detail popup from the chapter database, then refreshes the
 * text view's notes and closes that popup.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.booklib.log.Logger;

/**
 * Note delete click listener
 */
final class NoteDeleteClickListener implements View.OnClickListener {
    private final FavoriteEntry note;
    final MenuMessageHandler menuHandler;

    NoteDeleteClickListener(MenuMessageHandler menuHandler, FavoriteEntry note) {
        this.menuHandler = menuHandler;
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        // A new database helper is opened for each click and closed in finally.
        ChapterDatabase db = new ChapterDatabase();
        
        try {
            db.open();
            db.delete(note.getNoteId());
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            db.close();
        }
        
        // These updates run even if the delete failed: notes are reset and redrawn,
        // brightnessPopup is dismissed, and both flags set when the detail popup opened are
        // cleared.
        menuHandler.activity.textDraw.setBookNotes();
        menuHandler.activity.textDraw.refreshNotes();
        menuHandler.activity.textDraw.invalidate();
        menuHandler.activity.brightnessPopup.dismiss();
        menuHandler.activity.textDraw.setPopWndShowing(false);
        menuHandler.activity.textDraw.setShowNote(false);
        System.gc();
    }
}
