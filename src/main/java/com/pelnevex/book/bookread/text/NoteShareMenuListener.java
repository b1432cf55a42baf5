/*
 * Shares the selected note's text from the note menu. It builds one string of the quoted title,
 * the covered text in full-width quotes and the app name between # signs. It then logs a
 * statistics event and hands the string to shareBook.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.book.favorite.model.BookmarkNote;

final class NoteShareMenuListener implements View.OnClickListener {
    final MenuMessageHandler owner;

    NoteShareMenuListener(MenuMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // With no selected note the text stays empty, and the share still happens with empty
        // quotes. A null text from getText would print as "null" in the string.
        String shareText = "";
        BookmarkNote notePopup = owner.activity.textDraw.getSelectedNote();
        if (notePopup != null) {
            shareText = ((FileCodeHelper) owner.activity.bookLoader).getText(notePopup.getStartOffset(), notePopup.getEndOffset());
            if ((shareText!=null)&&(!shareText.equals(""))) {
                shareText = shareText.replaceAll("\r\n", "\n");
            }
        }
        // A title T and text abc give T：“abc” #name#, where name is the app_name string.
        shareText = new StringBuilder(String.valueOf(TextViewerActivity.getQuotedTitle(owner.activity))).append("：“").append(shareText).append("” #").append(owner.activity.getString(R.string.app_name)).append("#").toString();
        // Event 20019 with a fixed label is logged before the share starts.
        StatisticsHelper.logEvent(owner.activity, 20019, "文本阅读_分享");
        TextViewerActivity.shareBook(owner.activity, shareText);
    }
}
