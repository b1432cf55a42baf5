/*
 * Copies the book text covered by the selected note to the clipboard and confirms with a long
 * toast.
 */
package com.pelnevex.book.bookread.text;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;

final class CopyTextListener implements View.OnClickListener
{
    final MenuMessageHandler owner;

    CopyTextListener(MenuMessageHandler owner)
    {
        this.owner=owner;
    }

    @Override
    public final void onClick(View view)
    {
        // Any exception in the body is logged and swallowed, and the toast appears only if setText
        // returned normally.
        try {
            // Starts empty, so with no selected note the clipboard receives an empty string.
            String notetext = "";
            BookmarkNote note = owner.activity.textDraw.getSelectedNote();
            if (note != null) {
                // The loader is cast to FileCodeHelper to read the text between the note's start
                // and end offsets. Non-empty text then has each CRLF pair turned into LF, and a
                // null text is passed to the clipboard unchanged.
                notetext = ((FileCodeHelper) owner.activity.bookLoader).getText(note.getStartOffset(), note.getEndOffset());
                if ((notetext!=null)&&(!notetext.equals(""))) {
                    notetext = notetext.replaceAll("\r\n", "\n");
                }
            }
            ((ClipboardManager) owner.activity.getSystemService("clipboard")).setText(notetext);
            Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(2131362146), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
