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
		// Zero pages until styleLayouts is set.
		return layout.styleLayouts != null ? layout.styleLayouts.length : 0;
	}
	
	/**
	 * 判断页卡视图（arg0）与子视图（arg1）是否同来源。
	 */
	@Override
	public final boolean isViewFromObject (View arg0, Object arg1)
	{
		return arg0 == arg1;
	}
	
	/**
	 * 在父控件中删除指定索引的子控件。
	 */
	@Override
	public final void destroyItem (ViewGroup arg0, int arg1, Object arg2)
	{
		if (null != arg0 && null != arg2 && arg2 instanceof View)
		{
			arg0.removeView((View)arg2);
		}
		// Clearing the flag makes the page load its URL again when it is next created.
		if (null != arg0 && layout.loaded != null
				&& layout.loaded.length > arg1)
		{
			layout.loaded[arg1] = false;
		}
	}
	
	/**
	 * 根据索引加载子视图，用以显示。
	 */
	@Override
	public final Object instantiateItem (ViewGroup arg0, int arg1)
	{
		// arg1 indexes styleLayouts, loaded and urls unchecked, so all three must have the same
		// length.
		StyleLayout pageView = layout.styleLayouts[arg1];
		// Each page loads its URL once until it is destroyed.
		if (!layout.loaded[arg1])
		{
			if (null != layout.renderer)
			{
				layout.renderer.loadUrl(pageView, layout.urls[arg1]);
			}
			layout.loaded[arg1] = true;
		}
		arg0.addView(pageView);
		return pageView;
	}
	
	private final BookStoreLayout layout;
}
