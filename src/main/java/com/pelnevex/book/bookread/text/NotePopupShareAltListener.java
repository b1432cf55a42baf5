/*
 * Opens NoteShareActivity for the selected note when the popup's text view is tapped. The note is
 * first stored in the static TextViewerActivity.currentNote. The intent carries the quoted book
 * title, the book text the note covers and the note's unescaped, trimmed content.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.booklib.file.FileCodeHelper;

final class NotePopupShareAltListener implements View.OnClickListener {
    final NotePopupListener owner;

    NotePopupShareAltListener(NotePopupListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TextViewerActivity.currentNote = owner.owner.activity.textDraw.getSelectedNote();
        // The covered text is read through the FileCodeHelper cast. A null result is sent as is,
        // while non-empty text has CRLF turned into LF.
        String noteSign = ((FileCodeHelper) owner.owner.activity.bookLoader).getText(TextViewerActivity.currentNote.getStartOffset(), TextViewerActivity.currentNote.getEndOffset());
        if ((noteSign!=null)&&(!noteSign.equals("")))
        {
                noteSign = noteSign.replaceAll("\r\n", "\n");
        }
        Intent intent = new Intent(owner.owner.activity, NoteShareActivity.class);
        intent.putExtra("book_name", TextViewerActivity.getQuotedTitle(owner.owner.activity));
        intent.putExtra("note_sign", noteSign);
        intent.putExtra("note_content", SqlEscaper.unescape(TextViewerActivity.currentNote.getNoteContent()).trim());
        // Only orientation setting 1 adds the is_landspace extra; any other value sends none.
        switch (owner.owner.activity.settings.getScreenOrientation()) {
            case 1:
                intent.putExtra("is_landspace", true);
                break;
            default:
                break;
        }
        // The popup closes and its flags clear before the activity starts, and its result returns
        // under request code 8200.
        owner.owner.activity.brightnessPopup.dismiss();
        owner.owner.activity.textDraw.setPopWndShowing(false);
        owner.owner.activity.textDraw.setShowNote(false);
        owner.owner.activity.startActivityForResult(intent, 8200);
    }
}
