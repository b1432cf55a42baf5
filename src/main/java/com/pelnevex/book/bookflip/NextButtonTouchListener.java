package com.pelnevex.book.bookflip;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.util.skin.SkinManager;

final class NextButtonTouchListener
implements View.OnTouchListener {
    final ReaderControlPanel owner;

    NextButtonTouchListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.owner.panelShown) {
            switch (motionEvent.getAction()) {
                case 0: {
                    this.owner.activity.findViewById(2131296883).setBackgroundResource(2130837612);
                    break;
                }
                case 1: {
                    this.owner.activity.findViewById(2131296883).setBackgroundResource(2130837611);
                    break;
                }
            }
            SkinManager.getInstance().applySkin(this.owner.activity.findViewById(2131296883), false);
        }
        return false;
    }
}
