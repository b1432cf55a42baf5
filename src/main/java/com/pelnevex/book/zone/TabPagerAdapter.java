/*
 * First-level pager adapter for the book store. Each page is a BookStoreLayout built from one
 * TabInfo and wired to the adapter's image cache and listeners. Pager positions are folded onto
 * tab indexes by toStateKey, while built layouts are cached by raw position and reused instead of
 * rebuilt. Title changes come back through a TitleSyncListener that fills titles. The cache and
 * listeners must be set before pages are instantiated, because each layout receives them only when
 * it is created.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevex.book.common.view.SuperPagerAdapter;
import com.pelnevex.book.zone.style.view.StyleClickListener;

import htds.android.support.v4.view.ViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面的一级页面适配器
 * 
 */
public final class TabPagerAdapter extends SuperPagerAdapter
{
	public TabPagerAdapter(Context context, ViewPager pager)
	{
		this.context = context;
		this.viewPager = pager;
	}
	
	public final void setTabs (TabInfo... tabs)
	{
		this.tabs = tabs;
		if (null != tabs && tabs.length > 0)
		{
			// titles is replaced only for a non-empty array; a null or empty array keeps the
			// earlier titles.
			titles = new String[tabs.length];
		}
	}
	
	private int getTabCount ()
	{
		return tabs != null ? tabs.length : 0;
	}
	
	/**
	 * 页面的布局个数
	 */
	@Override
	public final int getCount ()
	{
		// One page per tab.
		return getTabCount();
	}
	
	/**
	 * 判断页面视图与对象是否为同一个
	 */
	@Override
	public final boolean isViewFromObject (View view, Object object)
	{
		return view == object;
	}
	
	/**
	 * 移除一个页面
	 */
	@Override
	public final void destroyItem (ViewGroup container, int position,
			Object object)
	{
		// After the base class runs, the view is detached but stays in layoutCache for reuse.
		super.destroyItem(container, position, object);
		if (object != null && object instanceof View)
		{
			container.removeView((View)object);
		}
	}
	
	/**
	 * 生成一个页面
	 */
	@Override
	public final Object instantiateItem (ViewGroup container, int position)
	{
		TabInfo tab = null;
		if (null != tabs)
		{
			int tabCount = tabs.length;
			// 将position转化成实际的Tab下标
			int tabPosition = toStateKey(position );
			if (tabPosition >= 0 && tabPosition < tabCount)
			{
				tab = tabs[tabPosition];
			}
		}
		BookStoreLayout layout = null;
		if (null != tab)
		{
			 // The cache key is the raw position, not tabPosition. A cached layout keeps the
			 // listeners it was built with, so later setter calls do not reach it.
			 if ( layoutCache.containsKey( position ) )
			 {
				 layout = (BookStoreLayout)layoutCache.get( position );
			 }
			 else
			 {
				 // 创建书城布局页面
				 layout = new BookStoreLayout(context);
				 layout.setTabInfo(tab);
				 layout.setPosition(position);
				 layout.setImageCache(imageCache);
				 layout.setOnStyleClickListener(styleClickListener);
				 layout.setOnBookStoreListener(reloadListener);
				 layout.setOnSubPageChangeListener(pageSelectListener);
				 // The raw position is passed so TitleSyncListener stores the title under the same
				 // index that getTabTitle reads.
				 layout.setOntifyTitleUpdateListner(new TitleSyncListener(this),
						 position);
				 // Applies whatever state the base class holds for this position to the new
				 // layout.
				 layout.restoreState(getState(position));
				 layoutCache.put( position, layout );
			 }
		}
		if (null != layout)
		{
			// A reused layout is added again, so destroyItem must have removed it from the
			// container first.
			container.addView(layout);
		}
		else{
			// When no tab matches, null is returned and nothing is added to the container.
			layout = null;
		}
		return layout;
	}
	
	@Override
	protected final int toStateKey (final int index)
	{
		// Without tabs the key comes from the base class.
		return getTabCount() != 0 ? index % getTabCount() : super.toStateKey(index);
	}
	
	@Override
	protected final void prepareSave ()
	{
		super.prepareSave();
		// 将所有已加载的BookStoreLayout中的Sub tab定位保存
		if (null != viewPager)
		{
			int count = viewPager.getChildCount();
			for (int i = 0; i < count; ++i)
			{
				// Only layouts currently attached to the pager are visited, not every cached one.
				View v = viewPager.getChildAt(i);
				if (v != null && v instanceof BookStoreLayout)
				{
					BookStoreLayout layout = (BookStoreLayout)v;
					setSubTabIndex(layout.getPosition(), layout.getCurrentPage());
				}
			}
		}
	}	
	
	public final void setImageCache (final HashMap<String, SoftReference<Drawable>> imageCache)
	{
		this.imageCache = imageCache;
	}
	
	public final void setReloadListener (final ReloadListener listener)
	{
		this.reloadListener = listener;
	}
	
	public final void setStyleClickListener (final StyleClickListener listener)
	{
		this.styleClickListener = listener;
	}
	
	public final String getTabTitle (final int position)
	{
		// Returns "" for a null array or a position past its end. Entries stay null until a title
		// arrives for that position.
		return null != titles && position < titles.length ? titles[position] : "";
	}
	
	public final void setTitleChangeListener (final TitleChangeListener listener)
	{
		this.titleChangeListener = listener;
	}
	
	public final void setPageSelectListener (final PageSelectListener listener)
	{
		this.pageSelectListener = listener;
	}
	
	/**
	 * 设置Tab中的子选项卡索引
	 */
	public final void setSubTabIndex (int tabIndex, int subIndex)
	{
		// Only affects a layout already built for that position; otherwise the index is dropped.
		if (null != this.layoutCache && layoutCache.containsKey( tabIndex ))
		{
			BookStoreLayout layout = (BookStoreLayout) this.layoutCache.get( tabIndex );
			if (layout != null)
			{
				layout.setCurrentPage(subIndex);
			}
		}
	}
	
	 /**
	  * Layouts keyed by raw pager position. Nothing in this class removes entries, so built
	  * layouts live as long as the adapter.
	  */
	 private Map<Integer, View> layoutCache = new HashMap<Integer, View>();
	/**
	 * Package-private so TitleSyncListener can fill it by position.
	 */
	String [] titles;
	/**
	 * Receives every title change after TitleSyncListener has stored it.
	 */
	TitleChangeListener titleChangeListener;
	
	private Context context;
	private TabInfo[] tabs;
	private ViewPager viewPager;
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private ReloadListener reloadListener;
	private StyleClickListener styleClickListener;
	private PageSelectListener pageSelectListener;
}
