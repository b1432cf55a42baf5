/*
 * Shelf button handler. It logs statistics event 30005 with its label, then toggles the home
 * screen's sliding menu through a static ShuCheng call.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.home.ShuCheng;

final class ShelfClickListener implements View.OnClickListener 
{
	ShelfClickListener(BookStoreActivity activity){
		this.activity = activity;
	}	
	@Override
	public final void onClick (View view)
	{
		StatisticsHelper.logEvent(activity, 30005,
                "\u4e66\u57ce_\u4e66\u67b6");
        ShuCheng.toggleSlidingMenuStatic();
	}
	private final BookStoreActivity activity;
}
