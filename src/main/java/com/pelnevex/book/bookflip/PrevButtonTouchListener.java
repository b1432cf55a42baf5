/*
 * Shows a pressed or normal background on the same image view in the owning panel's activity as a
 * touch goes down and up, then reapplies the skin to it; does nothing while the panel is shown.
 */
package com.pelnevex.book.bookflip;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class PrevButtonTouchListener
implements View.OnTouchListener {
    final ReaderControlPanel owner;

    PrevButtonTouchListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.owner.panelShown) {
            switch (motionEvent.getAction()) {
                // 0 is ACTION_DOWN.
                case 0: {
                    this.owner.activity.findViewById(R.id.ImageView02).setBackgroundResource(R.drawable.read_setting_touch);
                    break;
                }
                // 1 is ACTION_UP; moves and cancels keep the current background.
                case 1: {
                    this.owner.activity.findViewById(R.id.ImageView02).setBackgroundResource(R.drawable.read_setting);
                    break;
                }
            }
            // Runs for every action while hidden.
            SkinManager.getInstance().applySkin(this.owner.activity.findViewById(R.id.ImageView02), false);
        }
        // Returning false leaves the event unconsumed, so the view's own handling, such as clicks,
        // still runs.
        return false;
    }
}
