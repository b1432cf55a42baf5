/*
 * Listens to the panel's open animation. The adapter is refreshed when the animation starts, so
 * the grid holds the current list as it slides in. The host's back button is hidden when the
 * animation ends.
 */
package com.pelnevex.book.setting.swatch;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {

    final ColorSchemePanel panel;

    PanelAnimationListener(ColorSchemePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        panel.refreshAdapter();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.setCloseButtonVisible(false);
    }
}
