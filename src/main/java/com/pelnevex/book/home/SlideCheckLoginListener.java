/*
 * After login, hides the sign-in view and starts NdActionHelper.sign, passing whether the guest
 * panel is visible now. The result comes back to PhoneVerifyCallback, which checks the panel's
 * visibility again itself.
 */
package com.pelnevex.book.home;

import android.view.View;
import com.pelnevex.book.zone.account.NdActionHelper;
import com.pelnevex.book.zone.account.LoginCallback;

final class SlideCheckLoginListener implements LoginCallback {
   final HomeClickListener owner;

   SlideCheckLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      HomePageView.setViewVisibility(this.owner.homeView.signInView, 8);
      boolean guestPanelVisible;
      if(this.owner.homeView.guestPanel != null && this.owner.homeView.guestPanel.getVisibility() == View.VISIBLE) {
         guestPanelVisible = true;
      } else {
         guestPanelVisible = false;
      }

      // The cast gives the null argument the DoneCallback parameter type.
      NdActionHelper.sign(this.owner.homeView.activity, (com.pelnevex.book.zone.account.DoneCallback) null, new PhoneVerifyCallback(this), guestPanelVisible);
   }
}
