/*
 * Builds the swipe menu for each room row with a single entry, which the item listener handles as
 * a delete.
 */
package com.pelnevex.book.chat;

import com.pelnevex.book.swipemenulistview.SwipeMenuEntry;
import com.pelnevex.book.swipemenulistview.SwipeMenuFactory;
import com.pelnevex.book.swipemenulistview.SwipeMenuModel;
import com.pelnevex.book.util.ViewUtils;

final class SwipeMenuCreator implements SwipeMenuFactory {
	final ChatRoomListActivity activity;
	
	SwipeMenuCreator(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void create(SwipeMenuModel menu) {
		SwipeMenuEntry deleteItem = new SwipeMenuEntry(activity.getApplicationContext());
		deleteItem.initBackground();
		// 90dp is converted to pixels for the entry width.
		deleteItem.setWidth(ViewUtils.dip2px(90.0f));
		deleteItem.initIcon();
		menu.addItem(deleteItem);
	}
}
