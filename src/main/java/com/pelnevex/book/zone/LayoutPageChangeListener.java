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
	public final void onPageSelected (int arg0)
	{
		layout.currentPage = arg0;
		// arg0 indexes styleLayouts directly, so it must be below that array's length or this
		// throws.
		layout.currentStyleLayout = layout.styleLayouts[arg0];
		if (null != layout.pageSelectListener)
			layout.pageSelectListener.onPageSelected(arg0);
	}	
	@Override
	public final void onPageScrolled (int arg0, float arg1, int arg2)
	{
	}
	@Override
	public final void onPageScrollStateChanged (int arg0)
	{
	}
	private final BookStoreLayout layout;
}
