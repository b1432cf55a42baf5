/*
 * Handles the remove action in the note menu. It deletes the selected note from ChapterDatabase,
 * then ends editing, reloads the notes, clears the selection, redraws and closes the bookmark
 * popup.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.booklib.log.Logger;

final class NoteRemoveListener implements View.OnClickListener
{
    final MenuMessageHandler owner;

    NoteRemoveListener(MenuMessageHandler owner)
    {
        this.owner=owner;
    }

    @Override
    public final void onClick(View view)
    {
        ChapterDatabase database=new ChapterDatabase();
        // open runs outside the try, so an exception from it leaves the method before any delete
        // or screen reset. A delete failure is only logged, and close always runs once open
        // succeeded.
        database.open();
        try
        {
            database.deleteNote(owner.activity.textDraw.getSelectedNote().getId());
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            database.close();
        }

        owner.activity.textDraw.setNoteEditing(false);
        owner.activity.textDraw.setBookNotes();
        owner.activity.textDraw.resetSelection();
        owner.activity.textDraw.invalidate();
        owner.activity.bookmarkPopup.dismiss();
        owner.activity.textDraw.setPopWndShowing(false);
    }
}
