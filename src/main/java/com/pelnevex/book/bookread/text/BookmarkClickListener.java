/*
 * Click handler for the viewer's bookmark control. After logging a statistics event, it either
 * updates the existing favorite record or builds a new bookmark from the text in the viewer's text
 * panel. The text mode decides which text is used and whether the start or end position goes with
 * it.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.ToastUtils;

final class BookmarkClickListener implements View.OnClickListener {
    final TextViewerActivity owner;

    BookmarkClickListener(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        StatisticsHelper.logEvent(this.owner, 20001, "文本阅读_书签");
        // An existing favorite record is updated instead of a bookmark being added; the toast and
        // dialog change appear only when the update returns true.
        if (this.owner.hasFavoriteRecord()) {
            if (this.owner.updateFavoriteRecord()) {
                ToastUtils.showToast(R.string.bookmark_update, 0);
                this.owner.endDialog.showFavoriteUpdated();
            }
        } else {
            String paraTextSelect = null;
            // Mode 1 takes the selected text; mode 0 and any other value take the whole page text.
            switch (this.owner.settings.getTextMode()) {
                case 0:
                    paraTextSelect = this.owner.textDraw.getPageText();
                    break;
                case 1:
                    paraTextSelect = this.owner.textDraw.getSelectedText();
                    break;
                default:
                    paraTextSelect = this.owner.textDraw.getPageText();
                    break;
            }
            this.owner.savedOffset = (int) this.owner.textDraw.getOffset();
            // Trimming comes first, then newlines become spaces so the excerpt stays on one line:
            // " a\nb " gives "a b".
            String excerpt = paraTextSelect.trim().replace('\n', ' ');
            // Offset and index share one rule: mode 0 uses the start, every other mode uses the
            // end, so mode 2 pairs page text with the end offset.
            long startOffset = this.owner.settings.getTextMode() == 0 ? this.owner.textDraw.getStartOffset() : this.owner.textDraw.getEndOffset();
            float scale = this.owner.textDraw.getScale();
            int index = this.owner.settings.getTextMode() == 0 ? this.owner.textDraw.getStartIndex() : this.owner.textDraw.getEndIndex();
            if (this.owner.addBookmark(excerpt, startOffset, scale, index)) {
                // The highlight is turned on only while the panel exists and bookmarks are not
                // disabled in the settings.
                if (this.owner.textDraw != null && !this.owner.settings.isBookmarkDisabled()) {
                    this.owner.textDraw.getHighlight().setHighlighted(true);
                    this.owner.textDraw.invalidate();
                }
                this.owner.endDialog.showBookmarkAdded();
            }
        }
    }
}
