/*
 * List adapter for the user-detail screen. Each entry becomes a section with a title, a more
 * button shown only when moreUrl is set, a closing line, and a content area filled by entry type.
 * Type 1 lays out up to four avatars in one row, type 2 a stack of book covers and type 3 a stack
 * of group cards; other types leave the content empty. Every clickable piece carries its data in
 * the view tag and shares one click listener that reads that tag. Images load through the
 * activity's bitmapPool and drawableObserver.
 */
package com.pelnevex.book.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.netprotocol.ChatUserDetailData;

import java.util.ArrayList;

public final class ChatUserDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Assigned by setEntries without copying. A null list shows zero rows, and callers must call
	 * notifyDataSetChanged themselves after replacing it.
	 */
	private ArrayList<ChatUserDetailData.Entry> entries;
	
	final ChatUserDetailActivity activity;
	
	/**
	 * One shared listener for the more button, avatars, covers and group cards. It dispatches on
	 * whether the tag is an Entry or a ResEntry.
	 */
	private View.OnClickListener itemClickListener = new ChatUserDetailAdapterClickListener(this);
	
	public ChatUserDetailAdapter(ChatUserDetailActivity ac, Context c) {
		activity = ac;
		context = c;
	}
	
	public final void setEntries(ArrayList<ChatUserDetailData.Entry> list) {
		entries = list;
	}
	
	@Override
	public final int getCount() {
		return entries != null ? entries.size() : 0;
	}
	
	@Override
	public final Object getItem(int position) {
		// There is no bounds check here, so an out-of-range position on a non-null list throws
		// IndexOutOfBoundsException.
		return entries != null ? entries.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids change whenever the list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused as they are. Their content area is cleared below before
		// refilling, so children from the previous entry are not kept.
		if (view == null) {
			view = View.inflate(context, R.layout.layout_chat_user_detail_item, null);
		}
		// Positions beyond the current list, or null items, return the view without filling it.
		if (entries != null && position < entries.size()) {
			ChatUserDetailData.Entry item = entries.get(position);
			if (item != null && view != null) {
				((TextView) view.findViewById(R.id.layout_widget_item_title)).setText(item.title);
				View updateView = view.findViewById(R.id.layout_widget_item_update);
				// The more button is tagged with the whole Entry, so the listener can open moreUrl
				// or the more-detail screen for it.
				updateView.setVisibility(TextUtils.isEmpty(item.moreUrl) ? View.GONE : View.VISIBLE);
				updateView.setTag(item);
				updateView.setOnClickListener(itemClickListener);
				ImageView lineView = ((ImageView) view.findViewById(R.id.layout_widget_item_line));
				// The last section gets the rounded-bottom background and every other one a
				// divider. For example, with 3 entries positions 0 and 1 get the divider and
				// position 2 the rounded bottom.
				lineView.setImageResource(position < entries.size() - 1 ? R.drawable.drawable_widget_section_line_bg : R.drawable.drawable_widget_bottom_radius_bg);
				LinearLayout contentView = (LinearLayout) view.findViewById(R.id.layout_widget_content);
				ArrayList<ChatUserDetailData.ResEntry> resEntries = item.resList;
				int itemType = item.type;
				if (contentView != null) {
					contentView.removeAllViews();
					contentView.setTag(Integer.valueOf(itemType));
					if (itemType == 1) {
						if (contentView != null && resEntries != null && resEntries.size() > 0) {
							int padding = ViewUtils.dipToPx(15.0F);
							LinearLayout rowView = new LinearLayout(context);
							rowView.setOrientation(LinearLayout.HORIZONTAL);
							rowView.setPadding(padding, ViewUtils.dipToPx(12.0F), padding, ViewUtils.dipToPx(10.0F));
							contentView.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							// Each slot is 62dp wide. The spacers between slots take weight 1
							// each, so the leftover width is split evenly.
							LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(62.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							nameParams.gravity = Gravity.CENTER;
							nameParams.topMargin = ViewUtils.dipToPx(5.0F);
							LinearLayout.LayoutParams avatarItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							avatarItemParam.weight = 1;
							int avatarCount = resEntries.size();
							// Always four slots, separated by weighted spacers; missing entries leave empty slots
							for (int i = 0; i<4; i++) {
								LinearLayout avatarItem;
								// Only the first four entries are shown; for example, 6 members
								// show indexes 0 to 3. Empty slots keep the 62dp width, so spacing
								// matches a full row.
								if (i < avatarCount) {
									ChatUserDetailData.ResEntry data = resEntries.get(i);
									avatarItem = new LinearLayout(context);
									avatarItem.setOrientation(LinearLayout.VERTICAL);
									avatarItem.setGravity(Gravity.CENTER);
									avatarItem.setOnClickListener(itemClickListener);
									// The ResEntry tag lets the shared listener open the room or
									// URL for this avatar.
									avatarItem.setTag(data);
									rowView.addView(avatarItem, avatarParams);
									StyleAvatarView avatarView = new StyleAvatarView(context);
									avatarView.setDrawablePullover(activity.bitmapPool);
									avatarView.setDrawableObserver(activity.drawableObserver);
									avatarView.setAvatarStyle(AvatarSize.DEFAULT);
									avatarView.setAvatarUrl(data.resLogo);
									avatarView.getAvatarImage().setImageResource(R.drawable.v1_20_common_user_avatar_default_ic);
									avatarItem.addView(avatarView, avatarParams);
									TextView avatarName = new TextView(context);
									avatarName.setGravity(Gravity.CENTER);
									avatarName.setText(data.resName);
									// Names are one line of 12sp text, cut with an ellipsis at the
									// end so long names fit the slot.
									avatarName.setTextColor(activity.getResources().getColor(R.color.common_drama_text_color));
									avatarName.setTextSize(12);
									avatarName.setSingleLine(true);
									avatarName.setEllipsize(TruncateAt.END);
									avatarItem.addView(avatarName, nameParams);
								} else {
									avatarItem = new LinearLayout(context);
									avatarItem.setOrientation(LinearLayout.VERTICAL);
									avatarItem.setGravity(Gravity.CENTER);
									rowView.addView(avatarItem, avatarParams);
								}
								// Three spacers sit between the four slots and none after the
								// last: slot, spacer, slot, spacer, slot, spacer, slot.
								if (i < 3) {
									LinearLayout avatarView = new LinearLayout(context);
									rowView.addView(avatarView, avatarItemParam);
								}
							}
						}
					} else if (itemType == 2) {
						addCoverViews(contentView, resEntries);
					} else if (itemType == 3) {
						addGroupViews(contentView, resEntries);
					}
				}
			}
		}
		return view;
	}
	
	/**
	 * Adds one inflated row per ResEntry with the cover image, title, chapter name and last-read
	 * time. Null entries add no row. Each row is tagged with its entry for the shared click
	 * listener.
	 */
	private void addCoverViews(LinearLayout contentView, ArrayList<ChatUserDetailData.ResEntry> resEntries) {
		if (contentView != null && resEntries != null && resEntries.size() > 0) {
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int itemCount = resEntries.size();
			for (int i=0; i<itemCount; i++) {
				ChatUserDetailData.ResEntry data = resEntries.get(i);
				View itemView = View.inflate(activity, R.layout.layout_chat_user_book_cover_item, null);
				if (data != null && itemView != null) {
					StyleBookCoverView coverView = (StyleBookCoverView) itemView.findViewById(R.id.layout_chat_user_book_cover_item_image);
					coverView.setDrawablePullover(activity.bitmapPool);
					coverView.setDrawableObserver(activity.drawableObserver);
					coverView.setImageUrl(data.resLogo);
					((TextView) itemView.findViewById(R.id.layout_chat_user_book_cover_item_title)).setText(data.resName);
					((TextView) itemView.findViewById(R.id.layout_chat_user_book_cover_item_chapter_name)).setText(data.chapterName);
					((TextView) itemView.findViewById(R.id.layout_chat_user_book_cover_item_time)).setText(data.lastReadTime);
					// The line is hidden only at the last index: with 3 entries, rows 0 and 1 show
					// it. If the last entry is null, the row before it keeps its line, since i is
					// compared with the full list size.
					itemView.findViewById(R.id.layout_chat_user_book_cover_item_line).setVisibility(i < itemCount - 1 ? View.VISIBLE : View.GONE);
					itemView.setTag(data);
					itemView.setOnClickListener(itemClickListener);
					contentView.addView(itemView, itemParam);
				}
			}
		}
	}

	/**
	 * Adds one group card per ResEntry, each 110dp tall, with an avatar, a name and three counts
	 * formatted into string resources. Its separator uses the cover item's line id and is hidden
	 * on the last index.
	 */
	private void addGroupViews(LinearLayout contentView, ArrayList<ChatUserDetailData.ResEntry> resEntries) {
		if (contentView != null && resEntries != null && resEntries.size() > 0) {
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewUtils.dipToPx(110.0F));
			int itemCount = resEntries.size();
			for (int i=0; i<itemCount; i++) {
				ChatUserDetailData.ResEntry data = resEntries.get(i);
				View itemView = View.inflate(activity, R.layout.layout_chat_user_group_item, null);
				if (data != null && itemView != null) {
					// The name is parsed as HTML, so markup in resName renders as styled text.
					StyleHelper.loadImageView((ImageView) itemView.findViewById(R.id.chat_user_group_avatar), data.resLogo, activity.bitmapPool, activity.drawableObserver);
					((TextView) itemView.findViewById(R.id.layout_widget_item_title)).setText(Html.fromHtml(data.resName));
					((TextView) itemView.findViewById(R.id.chat_user_group_member_nums)).setText(activity.getString(R.string.chat_user_group_member_nums, Integer.valueOf(data.bookNums)));
					((TextView) itemView.findViewById(R.id.chat_user_group_book_records_nums)).setText(activity.getString(R.string.chat_user_group_book_records_nums, Integer.valueOf(data.collectionNums)));
					((TextView) itemView.findViewById(R.id.chat_user_group_talk_list_nums)).setText(activity.getString(R.string.chat_user_group_talk_list_nums, Integer.valueOf(data.popularTalkNums)));
					itemView.findViewById(R.id.layout_chat_user_book_cover_item_line).setVisibility(i < itemCount - 1 ? View.VISIBLE : View.GONE);
					itemView.setTag(data);
					itemView.setOnClickListener(itemClickListener);
					contentView.addView(itemView, itemParam);
				}
			}
		}
	}
	
}
