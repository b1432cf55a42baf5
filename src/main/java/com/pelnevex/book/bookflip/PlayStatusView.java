/*
 * Speech callback that mirrors status onto the panel's statusText. onText shows the text with one
 * of two icon and color styles, and onFinish resets the text to a resource string, closes the
 * panel's dialog and calls onPlayPressed.
 */
package com.pelnevex.book.bookflip;

import com.pelnevex.book.R;

final class PlayStatusView
implements SpeechCallback {
    final ReaderControlPanel owner;

    PlayStatusView(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    @Override
    public final void onText(String text, boolean refresh) {
        // statusText and activity may be null, so each use is guarded, and colors are skipped
        // without an activity.
        if (this.owner.statusText != null) {
            this.owner.statusText.setText(text);
            // When refresh is true, the ic_listen_clock icon and the single common_color are used;
            // when false, ic_clock_selector and a color selector are restored, the same look
            // onFinish uses.
            if (refresh) {
                this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_listen_clock, 0, 0);
                if (this.owner.activity != null) {
                    this.owner.statusText.setTextColor(this.owner.activity.getResources().getColor(R.color.common_color));
                }
            } else {
                this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_clock_selector, 0, 0);
                if (this.owner.activity != null) {
                    this.owner.statusText.setTextColor(this.owner.activity.getResources().getColorStateList(R.color.common_white_color_selector));
                }
            }
        }
    }

    @Override
    public final void onFinish() {
        if (this.owner.statusText != null) {
            String text = "";
            if (this.owner.activity != null) {
                text = this.owner.activity.getString(2131363154);
            }
            this.owner.statusText.setText(text);
            this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_clock_selector, 0, 0);
            if (this.owner.activity != null) {
                this.owner.statusText.setTextColor(this.owner.activity.getResources().getColorStateList(R.color.common_white_color_selector));
            }
        }
        // The panel resets even when statusText is null, because these calls sit outside the null
        // check.
        this.owner.panelShown = false;
        this.owner.hideDialog();
        this.owner.onPlayPressed();
    }
}
