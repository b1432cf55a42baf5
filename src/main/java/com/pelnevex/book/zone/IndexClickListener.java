/*
 * Click handler bound to one fixed tab and sub-tab pair. Each click asks the activity's
 * pagerController to show that sub-tab, and does nothing while the controller is null.
 */
package com.pelnevex.book.zone;

import android.view.View;

final class IndexClickListener implements View.OnClickListener 
{
	IndexClickListener(BookStoreActivity activity, int tabIndex, int subIndex)
	{
		this.activity = activity;
		this.tabIndex = tabIndex;
		this.subIndex = subIndex;
	}	
	@Override
	public final void onClick (View v)
	{
		if (activity.pagerController != null)
		{
			activity.pagerController.setSubTabIndex(tabIndex, subIndex);
		}
	}
	private final int tabIndex;
	private final int subIndex;
	
	private final BookStoreActivity activity;
}
