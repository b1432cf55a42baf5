/*
 * After login, opens the "ndaction:readtask" action in the home view's activity.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginCallback;

final class ReadTaskLoginListener implements LoginCallback {
   final HomeClickListener owner;

   ReadTaskLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      ViewUtils.openNdAction(this.owner.homeView.activity, "ndaction:readtask");
   }
}
