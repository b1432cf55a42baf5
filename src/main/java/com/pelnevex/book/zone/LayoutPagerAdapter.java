/*
 * Pager adapter over one BookStoreLayout's sub-pages. Page views, URLs and loaded flags come from
 * the layout's arrays, indexed by the same position. A page's URL is loaded through the layout's
 * renderer only when the page is instantiated with its flag clear; instantiateItem sets the flag
 * and destroyItem clears it.
 */
package com.pelnevex.book.zone;

import android.view.View;
import android.view.ViewGroup;

import com.pelnevex.book.zone.style.view.StyleLayout;

import htds.android.support.v4.view.PagerAdapter;

public final class LayoutPagerAdapter extends PagerAdapter
{
	public LayoutPagerAdapter(BookStoreLayout layout)
	{
		this.layout = layout;
	}
	
	/**
	 * 页卡总数
	 */
	@Override
	public final int getCount ()
	{
		// A null styleLayouts array gives zero pages.
		return layout.styleLayouts != null ? layout.styleLayouts.length : 0;
	}
	
	/**
	 * 判断页卡视图（view）与子视图（object）是否同来源。
	 */
	@Override
	public final boolean isViewFromObject (View view, Object object)
	{
		return view == object;
	}
	
	/**
	 * 在父控件中删除指定索引的子控件。
	 */
	@Override
	public final void destroyItem (ViewGroup container, int position, Object object)
	{
		if (null != container && null != object && object instanceof View)
		{
			container.removeView((View)object);
		}
		// Clearing the flag makes the page load its URL again the next time it is instantiated.
		// Positions beyond the loaded array are ignored.
		if (null != container && layout.loaded != null
				&& layout.loaded.length > position)
		{
			layout.loaded[position] = false;
		}
	}
	
	/**
	 * 根据索引加载子视图，用以显示。
	 */
	@Override
	public final Object instantiateItem (ViewGroup container, int position)
	{
		// position indexes styleLayouts, loaded and urls unchecked, so all three must have the same
		// length.
		StyleLayout pageView = layout.styleLayouts[position];
		if (!layout.loaded[position])
		{
			if (null != layout.renderer)
			{
				layout.renderer.loadUrl(pageView, layout.urls[position]);
			}
			// The flag is set even when no renderer exists, so that page is not loaded until it is
			// destroyed and instantiated again.
			layout.loaded[position] = true;
		}
		// The same StyleLayout instance is added each time, so destroyItem must have removed it
		// from its parent first; otherwise Android refuses to add it.
		container.addView(pageView);
		return pageView;
	}
	
	private final BookStoreLayout layout;
}
