/*
 * Applies the colour picked in the note-colour dialog. The selected note, if there is one, gets
 * the chosen index and is recorded again. The index is also saved as the default note colour in
 * the settings. Afterwards the notes are reloaded, the selection is cleared and the view redrawn,
 * and editing ends. Finally the current favourite is reset, the dialog closes and no popup is
 * marked as showing.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.favorite.model.BookmarkNote;

final class NoteChoiceListener implements DialogInterface.OnClickListener {
    final NoteEditDialogListener owner;

    NoteChoiceListener(NoteEditDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookmarkNote note = owner.owner.activity.textDraw.getSelectedNote();
        if (note != null) {
            // which is the item position in the single-choice list, stored directly as the colour
            // value.
            note.setColor(which);
            TextViewerActivity activity = owner.owner.activity;
            activity.recordFavorite(note);
        }
        owner.owner.activity.settings.setNoteColor(which);
        owner.owner.activity.textDraw.setBookNotes();
        owner.owner.activity.textDraw.resetSelection();
        owner.owner.activity.textDraw.invalidate();
        owner.owner.activity.textDraw.setNoteEditing(false);
        ApplicationInit.setCurrentFavorite(null);
        dialog.dismiss();
        owner.owner.activity.textDraw.setPopWndShowing(false);
        System.gc();
    }
}
