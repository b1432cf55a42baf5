/*
 * Accepts only activities that are BookStoreActivity instances; a null activity is rejected.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.BookStoreActivity;

final class BookStoreActivityFilter implements ActivityFilter {
   final HomePageView owner;

   BookStoreActivityFilter(HomePageView owner) {
      this.owner = owner;
   }

   @Override
   public final boolean accept(BaseActivity activity) {
      boolean matches;
      if(activity != null && activity instanceof BookStoreActivity) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }
}
