/*
 * Stores a layout's new title in the adapter's titles array, skipping positions past its end. It
 * then passes the title on to the adapter's titleChangeListener if one is set.
 */
package com.pelnevex.book.zone;

final class TitleSyncListener implements TitleChangeListener
{
	TitleSyncListener(TabPagerAdapter adapter)
	{
		this.adapter = adapter;
	}	
	@Override
	public final void onTitleChanged (String title, int position)
	{
		if (null != adapter.titles && adapter.titles.length > position)
			adapter.titles[position] = title;
		if (null != adapter.titleChangeListener)
		{
			adapter.titleChangeListener.onTitleChanged(title, position);
		}		
	}
	private final TabPagerAdapter adapter;
}
