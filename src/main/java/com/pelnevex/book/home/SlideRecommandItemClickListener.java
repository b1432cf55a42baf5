/*
 * On a click on a recommendation row tagged with a RecommandEntry, it calls
 * HomePageView.isRecommendCached with the entry's id and type, hides the row's new mark, refreshes
 * the header and opens the entry's href action.
 */
package com.pelnevex.book.home;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.SlideRecommandData.RecommandEntry;

final class SlideRecommandItemClickListener implements AdapterView.OnItemClickListener {
   final HomePageView owner;

   SlideRecommandItemClickListener(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      // Rows with no RecommandEntry tag, such as rows the adapter never filled, are ignored.
      if(itemView != null && itemView.getTag() != null && itemView.getTag() instanceof RecommandEntry) {
         RecommandEntry entry = (RecommandEntry)itemView.getTag();
         HomePageView.isRecommendCached(entry.id, entry.type);
         View newMark = itemView.findViewById(R.id.hint);
         // The mark is hidden at once on the clicked row, without waiting for the list to redraw.
         HomePageView.setViewVisibility(newMark, 8);
         HomePageView.updateHeaderState(this.owner, false);
         ViewUtils.openNdAction(this.owner.activity, entry.href);
      }

   }
}
