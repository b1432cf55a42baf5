package com.pelnevex.book.setting.swatch;

import android.view.animation.Animation;

/** Close-animation hooks: once the panel has slid out, the host title shows the skin again. */
final class PanelCloseAnimationListener implements Animation.AnimationListener {
    final ColorSchemePanel panel;

    PanelCloseAnimationListener(ColorSchemePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.setCloseButtonVisible(true);
        panel.refreshTitle();
    }
}
