/*
 * Runs the two timed steps of the sign-in animation. Message 9111001 comes one second after
 * showCoins runs with justSigned set; it rotates the flag of SignInPage.currentPageView and hands
 * the end to FlipAnimationListener. Message 9111002, which that listener sends a second later,
 * slides the header and the content up together. Any other message goes to Handler's default
 * handling.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.pelnevex.book.R;

final class PageMessageHandler extends Handler {
    final SignInPage owner;

    PageMessageHandler(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 9111001:
                View view = this.owner.currentPageView;
                // With no current day on screen nothing is flipped and the chain stops here; this
                // happens, for example, when the user is not logged in, since showCoins then sets
                // no currentPageView.
                if (view != null) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.rotate_animation);
                    loadAnimation.setAnimationListener(new FlipAnimationListener(this.owner, view));
                    View findViewById = view.findViewById(R.id.item_coinpage_flag);
                    if (findViewById != null) {
                        findViewById.clearAnimation();
                        findViewById.startAnimation(loadAnimation);
                        return;
                    }
                    return;
                }
                return;
            case 9111002:
                if (!(this.owner.headerView == null || this.owner.contentView == null)) {
                    // Measuring with 0, 0 passes UNSPECIFIED specs, so the height is the header's
                    // natural height even before it has been laid out.
                    this.owner.headerView.measure(0, 0);
                    int measuredHeight = this.owner.headerView.getMeasuredHeight();
                    // Both views move up by the same distance over 700 ms, the reverse of the
                    // slide-in in showCoins, so they stay aligned; HeaderHideListener handles the
                    // header's end.
                    TranslateAnimation headerAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-measuredHeight));
                    headerAnimation.setDuration(700);
                    headerAnimation.setAnimationListener(new HeaderHideListener(this.owner));
                    TranslateAnimation contentAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-measuredHeight));
                    contentAnimation.setDuration(700);
                    this.owner.headerView.setVisibility(View.VISIBLE);
                    this.owner.headerView.clearAnimation();
                    this.owner.headerView.startAnimation(headerAnimation);
                    this.owner.contentView.clearAnimation();
                    this.owner.contentView.startAnimation(contentAnimation);
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
