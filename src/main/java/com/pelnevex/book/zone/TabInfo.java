/*
 * Holds one top-level book store tab. It keeps the view factory for its tab button, the frame tab
 * entity whose children act as sub-tabs, a display title and a page type.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.item.ItemViewFactory;
import com.pelnevex.netprotocol.AbstractNdFrameData;

import java.util.ArrayList;

public final class TabInfo
{
	public TabInfo(ItemViewFactory tabEntity)
	{
		this.tabEntity = tabEntity;
	}

	public final ItemViewFactory getTabEntity ()
	{
		return tabEntity;
	}
	
	public final int getPosition ()
	{
		return position;
	}
	
	public final void resetPosition ()
	{
		position = 0;
	}
	
	public final void setTitle (String title)
	{
		this.title = title;
	}
	
	public final String getTitle ()
	{
		return title;
	}
	
	/**
	 * Calls sortChildList before every read and returns the frame tab's own childList field rather
	 * than a new list. Returns null when no frame tab is set.
	 */
	public final ArrayList<AbstractNdFrameData.FrameTabEntity> getChildList()
	{
		ArrayList<AbstractNdFrameData.FrameTabEntity> list = null;
		if (null != frameTab)
		{
			frameTab.sortChildList();
			list = frameTab.childList;
		}
		return list; 
	}
	
	public final void setPageType(int pageType)
	{
		this.pageType = pageType;
	}

	public final int getPageType()
	{
		return pageType;
	}

	public final AbstractNdFrameData.FrameTabEntity getFrameTab()
	{
		return frameTab;
	}

	public final void setFrameTab( AbstractNdFrameData.FrameTabEntity frameTab )
	{
		 this.frameTab = frameTab;
	}
	
	/**
	 * Supplies the tab button's view; TabPagerController hands it to each TabItem as its view
	 * provider.
	 */
	private ItemViewFactory tabEntity;
	/**
	 * Source of the sub-tab list that getChildList sorts and returns.
	 */
	private AbstractNdFrameData.FrameTabEntity frameTab;
	
	//UI属性
	private int position;
	/**
	 * Display title, set from outside through setTitle; null until then.
	 */
	private String title;
	/** Kind of store page the tab opens (StyleZoneManager.getPageType of its URL). */
	private int pageType;
}
