/*
 * Handles the tab bar's show and hide events for a tab. Showing one logs that tab's statistics
 * event and moves the outer pager to it. Hiding one refreshes the pager.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.item.ItemListener;
import com.pelnevex.book.common.item.ShelfItem;

/**
 * 选项卡点击监听器
 * 
 */
final class TabItemClickListener implements ItemListener
{	
	public TabItemClickListener(TabPagerController controller, int tabCount)
	{
		this.controller = controller;
		baseIndex = 0;
		this.tabCount = tabCount;		
	}
	@Override
	public final void onItemShow (ShelfItem item)
	{			
		if (item != null && controller.pagerController != null)
		{
			//统计
			if(item != null){
				try{
					// The statistics lookup indexes the four-entry tabIds and tabTitles arrays. A
					// position of 4 or more throws, the exception is caught, and the pager still
					// moves.
					StatisticsHelper.logEvent(controller.context,controller.tabIds[item.getPosition()],controller.tabTitles[item.getPosition()]);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// baseIndex is set to 0 and never changed, so the pager index equals the item
			// position, e.g. item 2 shows page 2.
			int sub = baseIndex + item.getPosition();
			controller.pagerController.setCurrentItem(sub);
		}		
	}
	
	@Override
	public final void onItemHide (ShelfItem item)
	{
		if (item != null && controller.pagerController != null)
		{
			controller.pagerController.refresh();
		}		
	}
	
	private int baseIndex;
	private int tabCount;
	
	private final TabPagerController controller;
}
