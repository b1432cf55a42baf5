/*
 * Handles the note popup's remove button. It deletes the selected note from ChapterDatabase,
 * reloads the notes between beforeNotesChanged and afterNotesChanged, and redraws. It then closes
 * the popup held in brightnessPopup.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.booklib.log.Logger;

final class NoteDeleteListener implements View.OnClickListener {
    final NotePopupListener owner;

    NoteDeleteListener(NotePopupListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChapterDatabase database = new ChapterDatabase();
        try {
            database.open();
            // A failure here, including a null selected note, is only logged. The reload and popup
            // close still run, and close is called even when open failed.
            database.deleteNote(owner.owner.activity.textDraw.getSelectedNote().getId());
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            database.close();
        }
        owner.owner.activity.textDraw.beforeNotesChanged();
        owner.owner.activity.textDraw.setBookNotes();
        owner.owner.activity.textDraw.afterNotesChanged();
        owner.owner.activity.textDraw.invalidate();
        owner.owner.activity.brightnessPopup.dismiss();
        owner.owner.activity.textDraw.setPopWndShowing(false);
        owner.owner.activity.textDraw.setShowNote(false);
    }
}
