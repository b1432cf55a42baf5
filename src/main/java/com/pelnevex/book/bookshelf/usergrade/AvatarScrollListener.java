/*
 * Scroll listener for a list in SmsDetailActivity. It passes every scroll state to the activity's
 * adapter. Once scrolling stops, it asks the activity's imageLoader to load the sendHeadImg avatar
 * of each visible row, passing defaultAvatar.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动停止时为可见条目加载头像
 */
final class AvatarScrollListener implements AbsListView.OnScrollListener
{
	final SmsDetailActivity activity;

	AvatarScrollListener(SmsDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (this.activity.adapter != null)
		{
			// This runs for every state change, idle or not, before the idle check below.
			this.activity.adapter.setLoadMode(scrollState);
		}
		
		if (scrollState != SCROLL_STATE_IDLE)
		{
			return;
		}
		
		if (this.activity.imageLoader == null)
		{
			return;
		}
		
		int start = view.getFirstVisiblePosition();
		int end = view.getLastVisiblePosition();
		
		for (int i = start; i <= end; i++)
		{
			// Children are indexed from the first visible row, so list position i maps to child i
			// - start.
			View current = view.getChildAt(i - start);
			if (current == null)
			{
				continue;
			}
			
			Object tag = current.getTag();
			if ((tag == null) || (!(tag instanceof EntryViewHolder)))
			{
				continue;
			}

			EntryViewHolder holder = (EntryViewHolder)tag;
			// Rows whose itemView is hidden load the avatar into badgeImage instead of coverImage.
			if (holder.itemView.getVisibility() == View.VISIBLE)
			{
				this.activity.imageLoader.loadImage(view, i, holder.coverImage,
						"sms_avatar", holder.entry.sendHeadImg, this.activity.defaultAvatar);
			} else
			{
				this.activity.imageLoader.loadImage(view, i, holder.badgeImage,
						"sms_avatar", holder.entry.sendHeadImg, this.activity.defaultAvatar);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
}
