/*
 * Adapts a list of chat room summaries to list rows, each backed by a recycled view holder. A row
 * shows the title, the formatted last-message time, the emoji-aware last message and an unread
 * badge. Its avatar comes from the inherited drawable cache when the cache has it. On a cache miss
 * the default avatar is shown and a network pull starts, except while the list is flinging; the
 * scroll listener pulls the visible rows once scrolling stops. The room list is held by reference
 * and only read here.
 */
package com.pelnevex.book.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.chat.message.ChatRoomSummary;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.emoji.EmojiTextView;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.adapter.SuperAdapter;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;

import java.util.ArrayList;

public final class ChatRoomAdapter extends SuperAdapter {
	private Activity activity;
	private ArrayList<ChatRoomSummary> rooms;
	
	/**
	 * Target avatar dimensions for the small avatar style; cached bitmaps are scaled and clipped
	 * to this size.
	 */
	private ScreenSize imageSize;
	
	public ChatRoomAdapter(Activity activity) {
		super();
		this.activity = activity;
		imageSize = AvatarSize.createAvatarIcon(AvatarSize.SMALL);
	}
	
	/**
	 * Keeps the caller's list by reference without copying, so later changes to that list show up
	 * after notifyDataSetChanged.
	 */
	public final void setRooms(ArrayList<ChatRoomSummary> rooms) {
		this.rooms = rooms;
	}

	@Override
	public final int getCount() {
		// With no list set, the adapter reports zero rows.
		return rooms != null ? rooms.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		return rooms != null ? rooms.get(i) : null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 初始化
		ChatRoomViewHolder holder = null;
		// A fresh row inflates the layout and caches its child views in a holder stored as the
		// view's tag; a recycled row reuses that tag instead.
		if (convertView == null) {
			// 创建
			convertView = View.inflate(activity, R.layout.chat_room_item_side, null);
			holder = new ChatRoomViewHolder();
			convertView.setTag(holder);
			
			// 头像
			StyleAvatarView avatarView = (StyleAvatarView)convertView.findViewById(R.id.style_avatar_item);
			avatarView.setAvatarStyle(AvatarSize.SMALL);
			avatarView.setAvatarDrawable(null);
			holder.imageView = avatarView.getAvatarImage();
			holder.imageType = 1001;
			holder.imageShape = imageSize;
			
			// 标题
			holder.titleView = (TextView)convertView.findViewById(R.id.chat_room_title);
			
			// 日期
			holder.timeView = (TextView)convertView.findViewById(R.id.chat_room_time);
			
			// 内容概要 
			holder.contentView = (EmojiTextView)convertView.findViewById(R.id.chat_room_content);
			// 20dp is converted to pixels for emoji images in the one-line preview.
			holder.contentView.setEmojiSize(ViewUtils.dip2px(20.0f));
			holder.contentView.setSingleLine(true);
			
			// 未读计数
			holder.unreadView = (TextView)convertView.findViewById(R.id.chat_room_unread_mark);
			
			// 分割线
			holder.divider = convertView.findViewById(R.id.chat_room_divider);
		} else {
			Object tag = convertView.getTag();
			if (tag != null && (tag instanceof ChatRoomViewHolder)) {
				holder = (ChatRoomViewHolder)tag;
			}
		}
		// Position and parent are refreshed on every bind because a recycled holder moves between
		// positions.
		holder.position = position;
		holder.absListView = (AbsListView)parent;
		
		// 显示分割线
		if (position < getCount() - 1) {
			// The last row hides its divider: with 5 rooms, positions 0 to 3 show one and position
			// 4 does not.
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		
		// 填充数据
		ChatRoomSummary room = rooms.get(position);
		if (room != null) {
			// 记录
			holder.room = room;
			
			// 标题
			String roomName = room.getRoomName();
			
			// 头像
			holder.imageUrl = room.getPictureUrl();
			// 读缓存
			if (mDrawablePullover != null) {
				// The cast below requires the cached drawable to be a BitmapDrawable.
				Drawable drawable = mDrawablePullover.getCachedDrawable(holder.imageUrl);
				if (drawable != null) {
					// 启用图片
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, imageSize.width, imageSize.height, true);
					Bitmap outputBitmap = BitmapUtils.clipBitmap(scaleBitmap, imageSize.width, imageSize.height);
					holder.imageView.setBackgroundDrawable(new BitmapDrawable(outputBitmap));
					holder.isDrawableShowed = true;
				} else {
					// 默认图片
					holder.imageView.setBackgroundResource(R.drawable.person_default_avatar);
					holder.isDrawableShowed = false;
					// 网络请求
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.pullDrawable(null, holder, true);
					}
				}
			}

			// 设置标题
			holder.titleView.setText(roomName);
			
			// 设置日期
			holder.timeView.setText(SyncManager.formatTime(room.getLastMessageTime()));
			
			// 消息内容
			holder.contentView.setOriginalText(room.getLastMessage());
			
			// 未读计数
			int unreadCount = room.getUnreadCount();
			// Badge text and size depend on the count: 150 shows "99+" at 7dp, 42 shows "42" at
			// 8dp, and 10 shows "10" at 8.5dp because only counts above 10 use the middle size.
			// Zero hides the badge but keeps its space.
			if (unreadCount > 0) {
				if (unreadCount > 99) {
					holder.unreadView.setText("99+");
					holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
				}
				else if (unreadCount > 10) {
					holder.unreadView.setText(unreadCount + "");
					holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
				}
				else {
					holder.unreadView.setText(unreadCount + "");
					holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.5f);
				}
				holder.unreadView.setVisibility(TextView.VISIBLE);
			} else {
				holder.unreadView.setVisibility(TextView.INVISIBLE);
			}
			
			// 设置头像
			if (room.getRoomType() == 0 || room.getRoomType() == 3) {
				// Room types 0 and 3 get the system message icon as the foreground image; every
				// other type gets the default photo, drawn over the avatar background set above.
				holder.imageView.setImageResource(R.drawable.ic_message_system_normal);
			} else {
				holder.imageView.setImageResource(R.drawable.default_photo);
			}
		}
		
		return convertView;
	}
}
