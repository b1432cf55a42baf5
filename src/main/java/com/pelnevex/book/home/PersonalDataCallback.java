/*
 * Hands the personal-data load result to HomePageView.applyPersonalData. On error it passes null,
 * so a failed load and a null result take the same path there.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdPersonalData;

final class PersonalDataCallback implements LoadListener {
   final HomePageView owner;

   PersonalDataCallback(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(int requestId, int errorCode, PullRequest request) {
      HomePageView.applyPersonalData(this.owner, null);
   }

   @Override
   public final void onPulled(int requestId, Object result, PullRequest request) {
      NdPersonalData data = (NdPersonalData)result;
      HomePageView.applyPersonalData(this.owner, data);
   }
}
