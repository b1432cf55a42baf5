/*
 * Shows one message row per NdMessageData.Entry, with an avatar, the other party's name, the time,
 * the content and an unread count. The userId given at construction picks which party each row
 * shows: the recipient when the current user sent the message, otherwise the sender. An avatar the
 * loader already returns is scaled and clipped to the small avatar size on every bind; otherwise a
 * default avatar is shown, and the holder goes to showHolder unless the list is flinging.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdMessageData;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.netprotocol.NdMessageData.Entry;

import java.util.ArrayList;

public class MessageAdapter extends SuperAdapter {

	private ArrayList<NdMessageData.Entry> entryList;
	private Activity activity;
	/**
	 * The current user's id. When it is empty or null, every row shows the sender.
	 */
	private String userId;
	/**
	 * Created once for the SMALL avatar size. All rows share it for scaling, clipping and as the
	 * holder's imageShape.
	 */
	private ScreenSize avatarShape;

	public MessageAdapter(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
		avatarShape = AvatarSize.createAvatarIcon(AvatarSize.SMALL);
	}

	public void setEntryList(ArrayList<NdMessageData.Entry> entryList) {
		this.entryList = entryList;
	}

	@Override
	public int getCount() {
		return entryList != null ? entryList.size() : 0;
	}

	@Override
	public NdMessageData.Entry getItem(int position) {
		return entryList != null ? entryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.message_item, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new MessageViewHolder();
			convertView.setTag(holder);

			// The avatar is styled once per inflated row. Its inner image view becomes the
			// holder's imageView, so the loader and this method write into that view.
			StyleAvatarView avatarView = (StyleAvatarView)convertView.findViewById(R.id.person_user_avatar);
			avatarView.setAvatarStyle(AvatarSize.SMALL);
			avatarView.setAvatarDrawable(null);
			avatarView.setAvatarSelector(null);
			holder.imageView = avatarView.getAvatarImage();
			// imageType and imageShape are stored on the holder next to the image view for the
			// loader's use.
			holder.imageType = 1001;
			holder.imageShape = avatarShape;

			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.time = (TextView) convertView.findViewById(R.id.list_time);
			holder.content = (TextView) convertView.findViewById(R.id.list_content);
			holder.num = (TextView) convertView.findViewById(R.id.new_message_num);
			holder.more = convertView.findViewById(R.id.common_item_more);

		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof ViewHolder) {
				holder = (MessageViewHolder) tag;
			}
		}

		holder.position = position;
		holder.absListView = (AbsListView) parent;

		NdMessageData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			// Example: with userId "u1", a message whose sendId is "u1" shows recNickName and
			// recHeadImg. Any other sendId shows the sender's name and picture.
			String name = entry.sendNickName;
			String logo = entry.sendHeadImg;
			// For messages sent by the current user, show the recipient instead
			if (!TextUtils.isEmpty(userId) && userId.equals(entry.sendId)) {
				name = entry.recNickName;
				logo = entry.recHeadImg;
			}
			holder.imageUrl = logo;
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover
						.getDrawable2(holder.imageUrl);
				if (drawable != null) {
					// The drawable must be a BitmapDrawable. It is scaled with filtering to
					// avatarShape.width by avatarShape.height, then passed through clipBitmap at
					// that same size. This work is repeated on every bind.
					Bitmap btm = Bitmap.createScaledBitmap(
							((BitmapDrawable)drawable).getBitmap(),
							avatarShape.width, avatarShape.height, true);
					btm = BitmapUtils.clipBitmap(btm, avatarShape.width, avatarShape.height);
					holder.imageView.setImageBitmap(btm);
					holder.isDrawableShowed = true;

				} else {
					// The default small avatar stands in until an image is set. isDrawableShowed
					// false marks that state.
					holder.imageView
							.setImageResource(R.drawable.common_avatar_default_smallshape);
					holder.isDrawableShowed = false;
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.showHolder(holder);
					}
				}
			}

			holder.name.setText(name);
			// sendTime is not shown raw; it goes through SyncManager.formatTime.
			holder.time.setText(SyncManager.formatTime(entry.sendTime));
			holder.content.setText(entry.content);
			// A count of 0 removes the badge entirely with GONE. Any other value, for example 3,
			// shows "3".
			if (entry.noReadCount == 0) {
				holder.num.setVisibility(View.GONE);
			} else {
				holder.num.setVisibility(View.VISIBLE);
				holder.num.setText(Integer.toString(entry.noReadCount));
			}
			// The more marker is shown on every row with an entry, with no check on the entry.
			holder.more.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
