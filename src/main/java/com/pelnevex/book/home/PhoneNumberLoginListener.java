/*
 * After login, opens InputPhoneNumberActivity with the string extras checktype "1" and
 * bindLocationId "1004".
 */
package com.pelnevex.book.home;

import android.content.Intent;

import com.pelnevex.book.zone.account.InputPhoneNumberActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class PhoneNumberLoginListener implements LoginCallback {
   final HomeClickListener owner;

   PhoneNumberLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      Intent intent = new Intent(this.owner.homeView.activity, InputPhoneNumberActivity.class);
      intent.putExtra("checktype", "1");
      intent.putExtra("bindLocationId", "1004");
      this.owner.homeView.activity.startActivity(intent);
   }
}
