/*
 * If the owning home view's activity is a NewBookshelf, a click tells it to stop chat. The clicked
 * view is ignored, and with any other activity the click does nothing.
 */
package com.pelnevex.book.home;

import android.view.View;

import com.pelnevex.book.bookshelf.newbookshelf.NewBookshelf;

final class BookshelfClickListener implements View.OnClickListener {
   final HomePageView owner;

   BookshelfClickListener(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if(this.owner.activity != null && this.owner.activity instanceof NewBookshelf) {
         ((NewBookshelf)this.owner.activity).stopChat();
      }

   }
}
