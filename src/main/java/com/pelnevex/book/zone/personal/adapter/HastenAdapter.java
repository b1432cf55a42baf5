/*
 * Shows one row per NdUrgeUpdateData.Entry, with a cover, a name, a time text and content. Rows
 * are inflated once and then recycled through the tagged HastenViewHolder. Covers come from the
 * loader when it already has a drawable; otherwise the placeholder is shown, and the holder goes
 * to showHolder unless the list is flinging.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdUrgeUpdateData;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.NdUrgeUpdateData.Entry;

import java.util.ArrayList;

public class HastenAdapter extends SuperAdapter {

	private ArrayList<NdUrgeUpdateData.Entry> entryList;
	private Activity activity;
	private int coverWidth;
	private int coverHeight;

	/**
	 * Only the dimensions of the placeholder bitmap are kept. They fix the cover size in every
	 * row.
	 */
	public HastenAdapter(Activity activity) {
		this.activity = activity;
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.listview_draw);
		Bitmap btm = ((BitmapDrawable) drawable).getBitmap();
		this.coverWidth = btm.getWidth();
		this.coverHeight = btm.getHeight();
	}

	public void setEntryList(ArrayList<NdUrgeUpdateData.Entry> entryList) {
		this.entryList = entryList;
	}

	@Override
	public int getCount() {
		return entryList != null ? entryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entryList != null ? entryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HastenViewHolder holder = null;
		// A null convertView means a fresh row that needs its views looked up. Otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			convertView = View.inflate(activity, 2130903285, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new HastenViewHolder();
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.book_top_cover);
			ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
			para.height = coverHeight;
			para.width = coverWidth;
			holder.imageView.setLayoutParams(para);
			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.time = (TextView) convertView.findViewById(R.id.list_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.list_content);
			holder.more = convertView.findViewById(R.id.common_item_more);
		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof HastenViewHolder) {
				holder = (HastenViewHolder) tag;
			}
		}

		// These are written on every bind because a reused row can stand for another position.
		holder.position = position;
		holder.absListView = (AbsListView) parent;

		// This index is in range because the list view asks only for positions below getCount.
		NdUrgeUpdateData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			// The holder keeps the URL so that showHolder, which gets only the holder, knows which
			// image belongs to this row.
			holder.imageUrl = holder.entry.resImg;
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover
						.getDrawable2(entry.resImg);
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
					holder.isDrawableShowed = true;

				} else {
					holder.imageView
							.setImageResource(R.drawable.listview_draw);
					holder.isDrawableShowed = false;
					// No load is requested during a fling; the placeholder is all that shows until
					// later.
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.showHolder(holder);
					}
				}
			}

			holder.name.setText(entry.resName);
			// addTime is shown exactly as received, with no formatting.
			holder.time.setText(entry.addTime);
			holder.content.setText(entry.content);
			// The marker is hidden but keeps its space when the entry has no action URL.
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE
					: View.VISIBLE);
		}

		return convertView;
	}

}
