/*
 * Handles the slide-recommendation response. Only resultState 10000 is accepted; other states and
 * a null result are ignored, and errors are only logged. On success it stores the list in the
 * owner, toggles taskHintView, creates the adapter if needed, attaches it to the list if none is
 * set, notifies the change and refreshes the header.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.SlideRecommandData;

import java.util.ArrayList;

final class SlideRecommandCallback implements LoadListener {
   final HomePageView owner;

   SlideRecommandCallback(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(int requestId, int errorCode, PullRequest request) {
      Logger.debug("request slide recommand fail!!!");
   }

   @Override
   public final void onPulled(int requestId, Object result, PullRequest request) {
      SlideRecommandData data = (SlideRecommandData)result;
      if(data != null && data.resultState == 10000) {
         this.owner.recommendEntries = data.recommandEntryList;
         // An empty or null list hides the hint and is replaced by a new empty list. After a
         // successful response recommendEntries is therefore never null, and the adapter always
         // gets a non-null list.
         if(this.owner.recommendEntries != null && !this.owner.recommendEntries.isEmpty()) {
            HomePageView.setViewVisibility(this.owner.taskHintView, 0);
         } else {
            HomePageView.setViewVisibility(this.owner.taskHintView, 8);
            this.owner.recommendEntries = new ArrayList<>();
         }

         // The adapter is created once and reused; later responses only swap its items.
         if(this.owner.adapter == null) {
            this.owner.adapter = new SlideRecommandAdapter(this.owner, this.owner.activity);
         }

         this.owner.adapter.setItems(this.owner.recommendEntries);
         // The adapter is attached only when the list has none, so later responses just update
         // items and notify.
         if(this.owner.homeList != null && this.owner.homeList.getAdapter() == null) {
            this.owner.homeList.setAdapter(this.owner.adapter);
         }

         this.owner.adapter.notifyDataSetChanged();
         HomePageView.updateHeaderState(this.owner, false);
      }

   }
}
