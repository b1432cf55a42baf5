/*
 * Handles the popup's share button. It opens NoteShareActivity for the selected note after storing
 * that note in the static TextViewerActivity.currentNote. The extras are the quoted book title,
 * the book text between the note's offsets and the note's unescaped, trimmed content.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.booklib.file.FileCodeHelper;

final class NotePopupShareListener implements View.OnClickListener {
    final NotePopupListener owner;

    NotePopupShareListener(NotePopupListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TextViewerActivity.currentNote = owner.owner.activity.textDraw.getSelectedNote();
        // Text is read by casting the loader to FileCodeHelper. A null text is passed through, and
        // non-empty text has each CRLF replaced by LF.
        String noteSign = ((FileCodeHelper) owner.owner.activity.bookLoader).getText(TextViewerActivity.currentNote.getStartOffset(), TextViewerActivity.currentNote.getEndOffset());
        if ((noteSign!=null)&&(!noteSign.equals("")))
        {
                noteSign = noteSign.replaceAll("\r\n", "\n");
        }
        Intent intent = new Intent(owner.owner.activity, NoteShareActivity.class);
        intent.putExtra("book_name", TextViewerActivity.getQuotedTitle(owner.owner.activity));
        intent.putExtra("note_sign", noteSign);
        intent.putExtra("note_content", SqlEscaper.unescape(TextViewerActivity.currentNote.getNoteContent()).trim());
        // Orientation setting 1 alone sets is_landspace to true; other settings leave the extra
        // out.
        switch (owner.owner.activity.settings.getScreenOrientation()) {
            case 1:
                intent.putExtra("is_landspace", true);
                break;
            default:
                break;
        }
        // Popup state is cleared before startActivityForResult, and the answer comes back with
        // request code 8200.
        owner.owner.activity.brightnessPopup.dismiss();
        owner.owner.activity.textDraw.setPopWndShowing(false);
        owner.owner.activity.textDraw.setShowNote(false);
        owner.owner.activity.startActivityForResult(intent, 8200);
    }
}
