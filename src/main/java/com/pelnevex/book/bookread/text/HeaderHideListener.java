package com.pelnevex.book.bookread.text;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide up after signing in: the header and the coin panel that showCoins made visible
 * are hidden again, and the content rests where it started.
 */
final class HeaderHideListener implements Animation.AnimationListener {
    final SignInPage owner;

    HeaderHideListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.owner.headerView != null) {
            this.owner.headerView.clearAnimation();
            this.owner.headerView.setVisibility(View.GONE);
        }
        if (this.owner.panelView != null) {
            this.owner.panelView.setVisibility(View.GONE);
        }
        if (this.owner.contentView != null) {
            this.owner.contentView.clearAnimation();
        }
    }
}
