/*
 * Forwards the room list's scroll state to the adapter. When scrolling stops, it asks the
 * activity's image cache to pull avatars for every visible row that carries a holder.
 */
package com.pelnevex.book.chat;

import android.view.View;
import android.widget.AbsListView;

import com.pelnevex.book.zone.personal.adapter.ViewHolder;

final class RoomScrollListener implements AbsListView.OnScrollListener {
	final ChatRoomListActivity activity;
	
	RoomScrollListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 管理滚动状态
		if (activity.adapter != null) {
			// The adapter uses this state to skip network pulls while the list is flinging.
			activity.adapter.setScrollState(scrollState);
		}
		
		// 滚动停止
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getChildCount() > 0 && activity.cacheManager != null) {
			int index = 0;
			int firstVisibleItem = view.getFirstVisiblePosition();
			int lastVisibleItem = view.getLastVisiblePosition();
			View childView;
			Object tag;
			// Child views are indexed from the first visible row: with positions 12 to 15 visible,
			// children 0 to 3 are read.
			for (index = firstVisibleItem; index <= lastVisibleItem ; index++) {
				// 当第一次开篇不可视的时候，不绘制
				childView = view.getChildAt(index - firstVisibleItem);
				if (childView == null) {
					continue;
				}
				tag = childView.getTag();
				// Children without a holder tag are skipped.
				if (tag == null || !(tag instanceof ViewHolder)) {
					continue;
				}
				
				// 加载封面图
				activity.cacheManager.pullDrawable(null, (ViewHolder)tag, true);
			}
		}
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
