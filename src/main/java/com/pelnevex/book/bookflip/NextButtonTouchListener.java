/*
 * Swaps the ImageView03 background between a touch drawable and a normal drawable on press and
 * release while panelShown is false, then reapplies the skin to it.
 */
package com.pelnevex.book.bookflip;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class NextButtonTouchListener
implements View.OnTouchListener {
    final ReaderControlPanel owner;

    NextButtonTouchListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.owner.panelShown) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave the background as it
            // is.
            switch (motionEvent.getAction()) {
                case 0: {
                    this.owner.activity.findViewById(R.id.ImageView03).setBackgroundResource(R.drawable.black_screen_read_touch);
                    break;
                }
                case 1: {
                    this.owner.activity.findViewById(R.id.ImageView03).setBackgroundResource(R.drawable.black_screen_read);
                    break;
                }
            }
            SkinManager.getInstance().applySkin(this.owner.activity.findViewById(R.id.ImageView03), false);
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }
}
