/*
 * Opens a popup that shows the selected note's content. It first ends note editing, clears the
 * current favourite and closes the bookmark popup. It then inflates popup_note, stores the new
 * window in the activity's brightnessPopup field and shows it centred over textDraw's root view.
 * The remove, share and text views get listeners that receive this instance as owner. Those
 * listeners reach back through it to close the same brightnessPopup later.
 */
package com.pelnevex.book.bookread.text;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.text.SqlEscaper;

final class NotePopupListener implements View.OnClickListener {
    final MenuMessageHandler owner;

    NotePopupListener(MenuMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.textDraw.setNoteEditing(false);
        ApplicationInit.setCurrentFavorite(null);
        owner.activity.bookmarkPopup.dismiss();
        owner.activity.textDraw.setPopWndShowing(false);
        View parent = LayoutInflater.from(owner.activity).inflate(R.layout.popup_note, null);
        // popup width is three quarters of the current screen width
        int i = ScreenSize.current().landscape ? ScreenSize.current().height : ScreenSize.current().width;
        // The height of -2 is WRAP_CONTENT. Adding 0.5 before the cast rounds to the nearest
        // pixel: a size of 1080 gives (int) 810.5 = 810.
        owner.activity.brightnessPopup = new PopupWindow(parent, (int) (0.75D * i + 0.5D),
                -2);
        AutoTextView parentView = (AutoTextView) parent.findViewById(R.id.PopupText);
        parentView.setMaxLines(5);
        // The stored content is unescaped by SqlEscaper and trimmed, then shown in at most 5
        // lines.
        parentView.setText(SqlEscaper.unescape(owner.activity.textDraw.getSelectedNote().getNoteContent()).trim());
        parent.findViewById(R.id.RemoveBtn).setOnClickListener(new NoteDeleteListener(this));
        parent.findViewById(R.id.ShareBtn).setOnClickListener(new NotePopupShareListener(this));
        parent.findViewById(R.id.PopupText).setOnClickListener(new NotePopupShareAltListener(this));
        owner.activity.brightnessPopup.showAtLocation(owner.activity.textDraw.getRootView(), Gravity.CENTER, 0, 0);
        // These flags are set only after showAtLocation, so textDraw treats the note popup as up
        // once it is on screen.
        owner.activity.textDraw.setPopWndShowing(true);
        owner.activity.textDraw.setShowNote(true);
    }
}
