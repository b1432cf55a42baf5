/*
 * After login, opens the personal metadata detail for the Meta.accound entry from the home view's
 * activity, passing an empty bundle and request code 1000.
 */
package com.pelnevex.book.home;

import android.os.Bundle;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.personal.MetaDetail;
import com.pelnevex.book.zone.personal.MetaDetail.Meta;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdPersonalData.Entry;

final class MetaDetailLoginListener implements LoginCallback {
   final HomeClickListener owner;

   MetaDetailLoginListener(HomeClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void logined() {
      Entry entry = MetaDetail.getNdPersonalDataEntry(Meta.accound);
      Bundle bundle = new Bundle();
      MetaDetailHelper.toMetaDeatil(this.owner.homeView.activity, entry, bundle, 1000);
   }
}
