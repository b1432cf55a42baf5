/*
 * Activity filter owned by a NewUserEditActivity that matches only MetaDetailActivity instances:
 * accept returns true for those and false for any other candidate, including null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.personal.MetaDetailActivity;

final class NewUserEditMetaDetailFilter implements ActivityFilter {
   NewUserEditMetaDetailFilter(NewUserEditActivity activity) {
      super();
      this.activity = activity;
   }
	  
   private final NewUserEditActivity activity;

	@Override
	public boolean accept(BaseActivity candidate) {
		if (candidate != null && candidate instanceof MetaDetailActivity) {
			return true;
		}
		return false;
	}
}
