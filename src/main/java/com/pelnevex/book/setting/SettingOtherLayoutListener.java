/*
 * One-shot layout callback for the font name text. On the first layout it unregisters itself and,
 * if the text wrapped onto more than one line, sets its size to 14sp (unit 2 is scaled pixels).
 */
package com.pelnevex.book.setting;

import android.view.ViewTreeObserver;

final class SettingOtherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SettingOther owner;
    
    SettingOtherLayoutListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onGlobalLayout() {
        owner.fontNameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (owner.fontNameText.getLineCount() > 1) {
            owner.fontNameText.setTextSize(2, 14.0F);
        }
    }
}
