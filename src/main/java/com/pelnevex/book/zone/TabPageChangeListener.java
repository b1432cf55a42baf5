/*
 * Keeps the tab bar in step with the outer pager. Each page selection is folded into a tab index,
 * that tab is selected, and the index and its title are reported to the controller's
 * tabSelectListener.
 */
package com.pelnevex.book.zone;

final class TabPageChangeListener implements htds.android.support.v4.view.ViewPager.OnPageChangeListener
{
	public TabPageChangeListener(TabPagerController controller, int tabCount)
	{
		this.controller = controller;
		this.tabCount = tabCount;
	}
	
	@Override
	public final void onPageSelected (int position)
	{
		// Without a tab bar nothing happens, not even the listener call.
		if (controller.tabBar != null)
		{
			if (tabCount != 0)
			{
				// Folds pager positions onto tab indexes, e.g. with 4 tabs position 6 selects tab
				// 2. A tab count of 0 leaves the position unchanged.
				position = position % tabCount;
			}
			controller.tabBar.selectTab(position);
			if (controller.tabSelectListener != null)
			{
				String title = controller.pagerAdapter != null
						? controller.pagerAdapter.getTabTitle(position)
						: null;
				controller.tabSelectListener.onTabSelected(position, title);
			}
		}
	}	
	@Override
	public final void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
	{
	}
	@Override
	public final void onPageScrollStateChanged (int state)
	{
	}
	private int tabCount;
	private final TabPagerController controller;
}
