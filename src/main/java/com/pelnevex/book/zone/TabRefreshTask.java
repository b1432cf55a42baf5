/*
 * Deferred setup posted by TabPagerController.loadTabs. It attaches the adapter and a
 * TabPageChangeListener to the pager, then selects tab 0 when nothing is selected or when the run
 * is forced.
 */
package com.pelnevex.book.zone;

import com.pelnevex.booklib.log.Logger;

/**
 * 刷新任务
 * 
 */
final class TabRefreshTask implements Runnable
{
	public TabRefreshTask(final TabPagerController controller, int tabCount,
			int currentIndex, boolean refresh)
	{
		this.controller = controller;
		this.tabCount = tabCount;
		this.currentIndex = currentIndex;
		this.force = refresh;
	}		
	@Override
	public final void run ()
	{
		if (force)
		{
			// A forced run resumes the controller first, even if the null checks below then stop
			// it.
			controller.onResume();
		}
		if (null == controller.pagerController || null == controller.pagerAdapter
				|| null == controller.tabBar)
		{
			return;
		}
		controller.pagerController.setAdapter(controller.pagerAdapter);			
		// The listener gets the tab count captured when the task was posted.
		controller.pagerController.setOnPageChangeListener(new TabPageChangeListener(controller, tabCount));
		// Without force, an existing tab selection is kept. Tab 0 is clicked and also reported to
		// tabSelectListener with its title.
		if (controller.tabBar.getSelectedTab() == null || force)
		{
			//选中第一个		
			Logger.e("$$$ TabBar Normal!");
			controller.tabBar.clickTab(0);
			if (controller.tabSelectListener != null)
			{
				controller.tabSelectListener.onTabSelected(0,
						controller.pagerAdapter.getTabTitle(0));
			}
		}
	}	
	private int tabCount;
	private int currentIndex;
	private boolean force;
	private final TabPagerController controller;
}
