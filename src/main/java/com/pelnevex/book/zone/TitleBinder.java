package com.pelnevex.book.zone;

import android.text.TextUtils;

/**
 * 绑定TitleBar上的文字变化（如变成公告之类的操作）
 * 
 */
final class TitleBinder implements TitleChangeListener
{
	TitleBinder(BookStoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onTitleChanged (String title, int position)
	{
		// Acts only on a non-empty title. The length check skips positions past the tab title array.
		if (!TextUtils.isEmpty(title))
		{
			if (activity.tabTitles != null && activity.tabTitles.length > position)
			{
				activity.tabTitles[position] = title;
			}
			if (position == activity.currentTab && null != activity.titleView){
				activity.titleView.setText(title);
			}
		}
	}
	
	private final BookStoreActivity activity;
	
}
