/*
 * After login, starts the payment flow through an NdActionDispatcher created for the home view's
 * activity.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

final class NdActionLoginListener implements LoginCallback {
   final HomeClickListener owner;

   NdActionLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      NdActionDispatcher.create(this.owner.homeView.activity).startPayment();
   }
}
