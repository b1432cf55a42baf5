/*
 * Opens NoteShareActivity for a FavoriteEntry handed in at construction rather than for the
 * selected note. A new BookmarkNote built from the entry replaces the static
 * TextViewerActivity.currentNote. The book text between its offsets is read, and the title, that
 * text and the entry's content are sent as extras. The note popup held in brightnessPopup is
 * closed before the activity starts.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.booklib.file.FileCodeHelper;

final class NoteShareAltListener implements View.OnClickListener
{
    private final FavoriteEntry note;
    final MenuMessageHandler owner;

    NoteShareAltListener(MenuMessageHandler owner, FavoriteEntry note)
    {
        this.owner=owner;
        this.note=note;
    }

    @Override
    public final void onClick(View view)
    {
        // currentNote is replaced by a fresh object, not updated. Only the book path, offsets and
        // mark time are set on it.
        TextViewerActivity.currentNote=new BookmarkNote();
        TextViewerActivity.currentNote.setBookPath(this.note.getBookPath());
        TextViewerActivity.currentNote.setStartOffset(this.note.getStartOffset());
        TextViewerActivity.currentNote.setEndOffset(this.note.getEndOffset());
        TextViewerActivity.currentNote.setMarkTime(this.note.getMarkTime());
        // The offsets are the entry's own, copied just above. A null text passes through, and
        // non-empty text has CRLF turned into LF.
        String noteSign=((FileCodeHelper)this.owner.activity.bookLoader).getText(TextViewerActivity.currentNote.getStartOffset(), TextViewerActivity.currentNote.getEndOffset());
        if ((noteSign!=null)&&(!noteSign.equals("")))
        {
            noteSign=noteSign.replaceAll("\r\n", "\n");
        }
        Intent intent=new Intent(this.owner.activity, NoteShareActivity.class);
        intent.putExtra("book_name", TextViewerActivity.getQuotedTitle(this.owner.activity));
        intent.putExtra("note_sign", noteSign);
        // Content comes from the entry itself, unescaped and trimmed, not from currentNote.
        intent.putExtra("note_content", SqlEscaper.unescape(this.note.getNoteContent()).trim());
        // Orientation setting 1 alone adds is_landspace=true.
        switch (this.owner.activity.settings.getScreenOrientation())
        {
            case 1:
                intent.putExtra("is_landspace", true);
                break;
            default:
                break;
        }
        // brightnessPopup must already exist, or dismiss throws. The result returns with request
        // code 8200.
        this.owner.activity.brightnessPopup.dismiss();
        this.owner.activity.textDraw.setPopWndShowing(false);
        this.owner.activity.textDraw.setShowNote(false);
        this.owner.activity.startActivityForResult(intent, 8200);
    }
}
