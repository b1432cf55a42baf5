package com.pelnevex.book.zone;

final class TabPageChangeListener implements htds.android.support.v4.view.ViewPager.OnPageChangeListener
{
	public TabPageChangeListener(TabPagerController controller, int tabCount)
	{
		this.controller = controller;
		this.tabCount = tabCount;
	}
	
	@Override
	public final void onPageSelected (int arg0)
	{
		if (controller.tabBar != null)
		{
			if (tabCount != 0)
			{
				// Wraps positions past the tab count: 5 with 4 tabs selects tab 1. A count of 0
				// skips the modulo, which would divide by zero.
				arg0 = arg0 % tabCount;
			}
			controller.tabBar.selectTab(arg0);
			if (controller.tabSelectListener != null)
			{
				String title = controller.pagerAdapter != null
						? controller.pagerAdapter.getTabTitle(arg0)
						: null;
				controller.tabSelectListener.onTabSelected(arg0, title);
			}
		}
	}	
	@Override
	public final void onPageScrolled (int arg0, float arg1, int arg2)
	{
	}
	@Override
	public final void onPageScrollStateChanged (int arg0)
	{
	}
	private int tabCount;
	private final TabPagerController controller;
}
