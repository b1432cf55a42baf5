/*
 * After login, hides the reward text and refreshes the header. If the clicked view's tag is an
 * Entry whose data parses to an NdActionUrl named "readbyte", it opens the activity class chosen
 * by ViewUtils.getActivityClass for that URL. The extras are the URL, the entry title and a
 * from-usergrade flag set to true.
 */
package com.pelnevex.book.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdPersonalData.Entry;

final class ReadByteLoginListener implements LoginCallback {
   final HomeClickListener owner;
   private final View view;

   ReadByteLoginListener(HomeClickListener owner, View view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public final void logined() {
      // 8 is View.GONE.
      HomePageView.setViewVisibility(this.owner.homeView.rewardText, 8);
      HomePageView.updateHeaderState(this.owner.homeView, false);
      Object tag = this.view.getTag();
      // Any other tag, an unparsable action or another action name leaves only the hide and
      // refresh done above.
      if(tag != null && tag instanceof Entry) {
         Entry entry = (Entry)tag;
         NdActionUrl action = NdActionUrl.parse(entry.data);
         if(action != null && "readbyte".equals(action.getName())) {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", action.getUrl());
            bundle.putString("param_key_title", entry.title);
            bundle.putBoolean("param_key_from_usergrade", true);
            Intent intent = new Intent(this.owner.homeView.activity, ViewUtils.getActivityClass(action.getUrl()));
            intent.putExtras(bundle);
            this.owner.homeView.activity.startActivity(intent);
         }
      }

   }
}
