/*
 * Handles completion of the sign action started by SlideCheckLoginListener; the home view is
 * reached through two owner links. If the guest panel is visible and the gift-coin counter has
 * text, it shows the message in the title with the hint animation and animates the counter using
 * the current value and amount. Otherwise it calls ShuCheng.refreshSlideMenuIfLoggedIn.
 */
package com.pelnevex.book.home;

import android.text.TextUtils;

import android.view.View;
import com.pelnevex.book.zone.account.ActionResultCallback;

final class PhoneVerifyCallback implements ActionResultCallback {
   final SlideCheckLoginListener owner;

   PhoneVerifyCallback(SlideCheckLoginListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onActionComplete(String message, long amount) {
      if(this.owner.owner.homeView.guestPanel != null && this.owner.owner.homeView.guestPanel.getVisibility() == View.VISIBLE) {
         if(this.owner.owner.homeView.giftCoinNumber != null && !TextUtils.isEmpty(this.owner.owner.homeView.giftCoinNumber.getText())) {
            // The counter text must parse as a long, so "120" gives 120. A value that cannot be
            // parsed throws NumberFormatException, which is not caught here.
            long currentValue = Long.valueOf(this.owner.owner.homeView.giftCoinNumber.getText().toString()).longValue();
            // The title hint is reset before the new message is set and animated.
            HomePageView.resetTitleHint(this.owner.owner.homeView);
            this.owner.owner.homeView.userTitleText.setText(message);
            this.owner.owner.homeView.userTitleText.setVisibility(View.VISIBLE);
            this.owner.owner.homeView.userTitleText.startAnimation(this.owner.owner.homeView.hintAnimation);
            this.owner.owner.homeView.giftCoinNumber.startNumberAnimation(amount, currentValue);
         } else {
            ShuCheng.refreshSlideMenuIfLoggedIn();
         }
      } else {
         ShuCheng.refreshSlideMenuIfLoggedIn();
      }

   }
}
