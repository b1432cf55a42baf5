/*
 * Ties the book store's top tab bar to its pager of BookStoreLayout pages. setTabs fills the
 * adapter and builds one tab item per TabInfo. loadTabs then posts a TabRefreshTask that attaches
 * the adapter, installs a TabPageChangeListener and selects the first tab. After that, tab clicks
 * move the pager through TabItemClickListener and swipes select tabs through
 * TabPageChangeListener, both reading the package-private fields here. Setters and lifecycle and
 * state calls pass through to the adapter, the tab bar and pagerController.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;

import com.pelnevex.book.common.item.ShelfItem;
import com.pelnevex.book.view.tabbar.TabBarProxy;
import com.pelnevex.book.view.tabbar.TabItem;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 书城主页面框架控制器（同时负责更新）
 * 
 */
public final class TabPagerController
{
	/**
	 * The adapter is created here but attached to the pager only when TabRefreshTask runs.
	 */
	public TabPagerController(Context context, TabBarProxy tabBar, StyleViewPager pager)
	{
		this.tabBar = tabBar;
		pagerController = new ActionItemClickListener();
		pagerController.init(context, pager);
		this.context = context;
		this.handler = new Handler();
		pagerAdapter = new TabPagerAdapter(context, pager);
	}
	
	public final void setImageCache (final HashMap<String, SoftReference<Drawable>> imageCache)
	{
		if (null != pagerAdapter)
		{
			pagerAdapter.setImageCache(imageCache);
		}
	}
	
	public final void setReloadListener (final ReloadListener listener)
	{
		if (null != pagerAdapter)
		{
			pagerAdapter.setReloadListener(listener);
		}
	}
	
	public final void setPageSelectListener (final PageSelectListener listener)
	{
		if (null != pagerAdapter)
		{
			pagerAdapter.setPageSelectListener(listener);
		}
	}
	
	public final void setStyleClickListener (final StyleClickListener listener)
	{
		if (null != pagerAdapter)
		{
			pagerAdapter.setStyleClickListener(listener);
		}
	}
	
	public final void setTitleChangeListener (final TitleChangeListener listener)
	{
		if (null != pagerAdapter)
		{
			pagerAdapter.setTitleChangeListener(listener);
		}
	}
	
	public final void setTabs (TabInfo ... tabs)
	{
		// Does nothing unless all three parts exist.
		if (null == tabBar || null == pagerController || null == pagerAdapter)
		{
			return;
		}
		if (null == tabs)
		{
			// A null array hides the tab bar and leaves the adapter's tabs unchanged.
			tabBar.setVisibility(View.GONE);
			return;
		}
		pagerAdapter.setTabs(tabs);
		int tabCount = tabs.length;
		TabItem[] tabItems = new TabItem[tabCount];
		for (int i = 0; i < tabCount; ++i)
		{
			tabItems[i] = new TabItem(tabBar);
			tabItems[i].setId(i);
			tabItems[i].setViewProvider(tabs[i].getTabEntity());
			// Each tab item gets its own listener, which reads this controller's fields when the
			// tab is shown or hidden.
			tabItems[i].setListener(new TabItemClickListener(this, tabCount));
		}
		tabBar.setTabs(tabItems);
		if (handler != null)
		{
			// These values are copied into the TabRefreshTask when loadTabs posts it, so setTabs
			// must run before loadTabs for the swipe listener to know the tab count.
			this.tabCount = tabCount;
			this.currentIndex = 0;
		}
	}
	
	public final void loadTabs (final boolean force)
	{
		// Without force this posts only once per controller; force always posts again.
		if (!initialized || force)
		{
			// Posting defers the adapter attach and the first selection to a later pass of the
			// main loop.
			handler.post(new TabRefreshTask(this, tabCount,
					currentIndex, force));
			// Set as soon as the task is posted, before it runs.
			initialized = true;
		}
	}
	
	public final void onStart ()
	{
		if (null != pagerController)
			pagerController.onStart();
	}
	
	public final void onStop ()
	{
		if (null != pagerController)
			pagerController.onStop();
	}
	
	public final void onResume ()
	{
		if (null != pagerController)
			pagerController.onResume();
	}
	
	public final void onPause ()
	{
		if (null != pagerController)
			pagerController.onPause();
	}
	
	public final void onDestroy ()
	{
		if (null != pagerController)
			pagerController.onDestroy();
	}
	
	/**
	 * 保存
	 */
	public final void saveState (final Bundle outState)
	{
		// A missing tab bar or pagerController saves null under its key.
		if (null != outState)
		{
			outState.putParcelable(TAB_SAVED_STATE,
					null != tabBar ? tabBar.saveState() : null);
			outState.putParcelable(PAGER_SAVED_STATE,
					null != pagerController ? pagerController.saveState() : null);
		}
	}	
	public final void restoreState (final Bundle restoreState)
	{
		if (restoreState != null)
		{
			if (tabBar != null)
			{
				Parcelable sub = restoreState.getParcelable(TAB_SAVED_STATE);
				tabBar.restoreState(sub);
			}		
			if (pagerController != null)
			{
				Parcelable sub = restoreState.getParcelable(PAGER_SAVED_STATE);
				pagerController.restoreState(sub);
			}
		}
	}	
	/**
	 * 设置Tab切换监听器
	 */
	public final void setTabSelectListener (TabSelectListener listener)
	{
		tabSelectListener = listener;
	}
	
	/**
	 * 设置当前分页为选中页
	 */
	public final void setToFirst (int index, boolean refresh)
	{
		// Before the first load, index is ignored and refresh is passed as force.
		if (!initialized)
		{
			loadTabs(refresh);
		}
		else
		{
			if (null != tabBar)
			{
				ShelfItem item = tabBar.getSelectedTab();
				// Clicks only when no tab is selected or a different tab is, so the current tab is
				// not clicked twice.
				if (item == null || item.getPosition() != index)
				{
					tabBar.clickTab(index);
				}
			}
			// A refresh reloads through pagerController without changing tabs.
			if (refresh && pagerController != null)
			{
				pagerController.refresh();
			}
		}
	}
	
	/**
	 * 获得适配器对象
	 */
	public final TabPagerAdapter getPagerAdapter ()
	{
		return pagerAdapter;
	}
	
	/**
	 * 设置Tab中的子选项卡索引
	 */
	public final void setSubTabIndex (int tabIndex, int subIndex)
	{
		if (pagerAdapter != null)
		{
			pagerAdapter.setSubTabIndex(tabIndex, subIndex);
		}
	}
	private boolean initialized = false;          //是否完成了初始化
	/**
	 * Statistics event ids and labels used by TabItemClickListener, indexed by tab position; there
	 * are four entries, one per expected tab.
	 */
	int [] tabIds = {30001, 30002, 30003, 30004};
	String [] tabTitles = {"\u4e66\u57ce_\u63a8\u8350", "\u4e66\u57ce_\u6392\u884c", "\u4e66\u57ce_\u5206\u7c7b", "\u4e66\u57ce_\u4e13\u9898"};
	TabBarProxy tabBar;
	/**
	 * Wraps the pager. TabItemClickListener and TabRefreshTask use it to move pages and attach the
	 * adapter.
	 */
	ActionItemClickListener pagerController;

	Context context;
	private Handler handler;
	
	TabPagerAdapter pagerAdapter;
	TabSelectListener tabSelectListener;
	
	int currentIndex;
	int tabCount;
	
	private static final String TAB_SAVED_STATE = "tab_save_state";
	private static final String PAGER_SAVED_STATE = "pager_save_state";
}
