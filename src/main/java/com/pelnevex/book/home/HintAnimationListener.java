package com.pelnevex.book.home;

import android.view.View;
import android.view.animation.Animation;

/** When a hint has slid up and faded, its text leaves and the menu shows the new account data. */
final class HintAnimationListener implements Animation.AnimationListener {
    final HomePageView owner;

    HintAnimationListener(HomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HomePageView.setViewVisibility(owner.userTitleText, View.GONE);
        ShuCheng.refreshSlideMenuIfLoggedIn();
    }
}
