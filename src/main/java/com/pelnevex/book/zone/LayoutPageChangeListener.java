package com.pelnevex.book.zone;

/**
 * ViewPager页面变化监听器
 * 
 */
final class LayoutPageChangeListener implements htds.android.support.v4.view.ViewPager.OnPageChangeListener
{
	LayoutPageChangeListener(BookStoreLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
	public final void onPageSelected (int position)
	{
		layout.currentPage = position;
		// position indexes styleLayouts directly, so it must be below that array's length or this
		// throws.
		layout.currentStyleLayout = layout.styleLayouts[position];
		if (null != layout.pageSelectListener)
			layout.pageSelectListener.onPageSelected(position);
	}	
	@Override
	public final void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
	{
	}
	@Override
	public final void onPageScrollStateChanged (int state)
	{
	}
	private final BookStoreLayout layout;
}
