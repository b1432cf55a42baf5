/*
 * Runs after a login succeeds and opens the chat user detail screen for the home view's current
 * profile, passing its user id, nickname and avatar URL as extras.
 */
package com.pelnevex.book.home;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.booklib.log.Logger;

final class ChatDetailLoginListener implements LoginCallback {
   final HomeClickListener owner;

   ChatDetailLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      try {
         // Nothing opens when there is no profile data or the user id is empty.
         if(this.owner.homeView.personalData != null && !TextUtils.isEmpty(this.owner.homeView.personalData.userId)) {
            Intent intent = new Intent(this.owner.homeView.activity, ChatUserDetailActivity.class);
            // A user id that is not numeric makes parseLong throw. The catch below logs it, and no
            // screen opens.
            intent.putExtra("user_id", Long.parseLong(this.owner.homeView.personalData.userId));
            intent.putExtra("user_name", this.owner.homeView.personalData.nickName);
            intent.putExtra("user_pic", this.owner.homeView.personalData.userHeadImgUrl);
            this.owner.homeView.activity.startActivity(intent);
         }
      } catch (Exception e) {
         Logger.error(e);
      }

   }
}
