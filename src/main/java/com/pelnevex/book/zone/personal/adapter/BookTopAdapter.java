/*
 * Shows one row per NdBookTopData.Entry in a list view, with a cover, a level icon, a name, two
 * numbers and a more marker. The caller sets the entry list, and through SuperAdapter the scroll
 * state and the DrawableLoader. getView inflates a new row or reuses a recycled one, then fills it
 * from the entry. Each image is set at once when the loader already returns a drawable for its
 * URL; otherwise a placeholder is shown, and the loader is called only while the list is not
 * flinging.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdBookTopData;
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
import com.pelnevex.netprotocol.NdBookTopData.Entry;

import java.util.ArrayList;

public class BookTopAdapter extends SuperAdapter {

	/**
	 * Held by reference as given. While it is null, getCount reports 0 and getItem returns null.
	 */
	private ArrayList<NdBookTopData.Entry> entryList;
	private Activity activity;
	/**
	 * Size in pixels of the listview_draw bitmap. Every new row's cover view gets this size, so a
	 * loaded cover takes the same space as the placeholder.
	 */
	private int coverWidth;
	private int coverHeight;

	public BookTopAdapter(Activity activity) {
		this.activity = activity;
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.listview_draw);
		// The cast requires listview_draw to load as a BitmapDrawable; any other drawable type
		// throws ClassCastException while the adapter is being built.
		Bitmap btm = ((BitmapDrawable) drawable).getBitmap();
		this.coverWidth = btm.getWidth();
		this.coverHeight = btm.getHeight();
	}

	/**
	 * This only swaps the reference. The list view redraws once it is told to through
	 * BaseAdapter's notifyDataSetChanged.
	 */
	public void setEntryList(ArrayList<NdBookTopData.Entry> entryList) {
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
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookTopViewHolder holder = null;
		// A new row gets a holder that is stored as its tag. A recycled row gets its holder back
		// from that tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.book_top_item, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new BookTopViewHolder();
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.book_top_cover);
			// The size from the constructor is written into the existing layout params. This
			// happens only once, when the row is inflated.
			ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
			para.height = coverHeight;
			para.width = coverWidth;
			holder.imageView.setLayoutParams(para);
			holder.pointlevel = (ImageView) convertView
					.findViewById(R.id.book_top_pointlevel);
			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.point = (TextView) convertView
					.findViewById(R.id.book_top_point);
			holder.rank = (TextView) convertView
					.findViewById(R.id.book_top_pointrank);
			holder.more = convertView.findViewById(R.id.common_item_more);

		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof BookTopViewHolder) {
				holder = (BookTopViewHolder) tag;
			}
		}

		// These are rewritten on every call because a recycled row may now stand for a different
		// position.
		holder.position = position;
		holder.absListView = (AbsListView) parent;

		// There is no null check on entryList, because the list view asks only for positions below
		// getCount. A null entry leaves the row's fields as they were.
		NdBookTopData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			holder.imageUrl = holder.entry.resImgUrl;
			// Without a loader, both images stay as the row last had them.
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover
						.getDrawable2(entry.resImgUrl);
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
					holder.isDrawableShowed = true;

				} else {
					holder.imageView
							.setImageResource(R.drawable.listview_draw);
					holder.isDrawableShowed = false;
					// During a fling, the placeholder stays and isDrawableShowed stays false. The
					// holder is passed to showHolder only once scrolling is calmer.
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.showHolder(holder);
					}
				}

				// The level icon has a second URL. It goes through bindImage with the list, the
				// position and the view, not through the holder.
				drawable = mDrawablePullover.getDrawable2(entry.readerHeroUrl);
				if (drawable != null) {
					holder.pointlevel.setImageDrawable(drawable);
					holder.isPointLevelShowed = true;

				} else {
					// Cleared to no image rather than a placeholder, so a recycled row does not
					// keep the previous entry's icon.
					holder.pointlevel.setImageDrawable(null);
					holder.isPointLevelShowed = false;
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.bindImage((AbsListView) parent,
								position, holder.pointlevel,
								entry.readerHeroUrl);
					}
				}
			}

			holder.name.setText(entry.resName);
			// Both counts are shown as plain decimal text, for example 42 becomes "42".
			holder.point.setText(String.valueOf(entry.readerHeroCount));
			holder.rank.setText(String.valueOf(entry.scoreLeave));
			// INVISIBLE rather than GONE keeps the marker's space, so rows with and without an
			// action URL line up.
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE
					: View.VISIBLE);
		}

		return convertView;
	}

}
