/*
 * Restarts the popup's frame animations; stopping before starting makes each one replay from its
 * first frame. The first icon's animation is read from its background and the second icon's from
 * its image drawable, which NdPopupWindow sets only for types 1 and 999. Both casts require an
 * AnimationDrawable.
 */
package com.pelnevex.book.zone.ndaction;

import android.graphics.drawable.AnimationDrawable;

final class PopupAnimationRunnable implements Runnable {
    final NdPopupWindow popup;

    PopupAnimationRunnable(NdPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.animImage != null) {
            AnimationDrawable animDrawable = (AnimationDrawable) popup.animImage.getBackground();
            if (animDrawable != null) {
                animDrawable.stop();
                animDrawable.start();
            }
        }
        if ((popup.type == 1 || popup.type == 999) && popup.secondAnimImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) popup.secondAnimImage.getDrawable();
            if (drawable != null) {
                drawable.stop();
                drawable.start();
            }
        }
    }
}
