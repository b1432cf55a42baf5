/*
 * Builds a BookmarkNote from the FavoriteEntry given to the constructor, makes it the static
 * TextViewerActivity.currentNote and opens NoteShareActivity for it. The extras carry the quoted
 * title, the book text between the entry's offsets and the entry's unescaped, trimmed content. The
 * popup in brightnessPopup is closed and textDraw's popup and note flags are cleared before the
 * start.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.booklib.file.FileCodeHelper;

final class NoteShareListener implements View.OnClickListener
{
    private final FavoriteEntry note;
    final MenuMessageHandler owner;

    NoteShareListener(MenuMessageHandler owner, FavoriteEntry note)
    {
        this.owner=owner;
        this.note=note;
    }

    @Override
    public final void onClick(View view)
    {
        // A new note object replaces currentNote each click, set with only path, offsets and mark
        // time.
        TextViewerActivity.currentNote=new BookmarkNote();
        TextViewerActivity.currentNote.setBookPath(this.note.getBookPath());
        TextViewerActivity.currentNote.setStartOffset(this.note.getStartOffset());
        TextViewerActivity.currentNote.setEndOffset(this.note.getEndOffset());
        TextViewerActivity.currentNote.setMarkTime(this.note.getMarkTime());
        // Reading uses the FileCodeHelper cast. Null text is sent as null, and non-empty text has
        // CRLF pairs changed to LF.
        String notesign=((FileCodeHelper)this.owner.activity.bookLoader).getText(TextViewerActivity.currentNote.getStartOffset(), TextViewerActivity.currentNote.getEndOffset());
        if ((notesign!=null)&&(!notesign.equals(""))) {
            notesign=notesign.replaceAll("\r\n", "\n");
        }
        Intent intent=new Intent(this.owner.activity, NoteShareActivity.class);
        intent.putExtra("book_name", TextViewerActivity.getQuotedTitle(this.owner.activity));
        intent.putExtra("note_sign", notesign);
        // The content extra is taken from the entry, not from currentNote.
        intent.putExtra("note_content", SqlEscaper.unescape(this.note.getNoteContent()).trim());
        switch (owner.activity.settings.getScreenOrientation()) {
            case 1:
                intent.putExtra("is_landspace", true);
                break;
            default:
                break;
        }
        // dismiss needs brightnessPopup to be non-null, and the result comes back with request
        // code 8200.
        this.owner.activity.brightnessPopup.dismiss();
        this.owner.activity.textDraw.setPopWndShowing(false);
        this.owner.activity.textDraw.setShowNote(false);
        this.owner.activity.startActivityForResult(intent, 8200);
    }
}
