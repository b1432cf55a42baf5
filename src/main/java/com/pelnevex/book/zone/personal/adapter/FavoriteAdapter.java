/*
 * Shows one row per NdFavoriteData.Entry, with a cover, the book name, the author and a type
 * label. Rows are built, reused and filled as in the other SuperAdapter subclasses. The cover
 * comes from the loader when it already returns a drawable; otherwise the listview_draw
 * placeholder is shown, and the holder is handed to showHolder unless the list is flinging.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdFavoriteData;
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
import com.pelnevex.netprotocol.NdFavoriteData.Entry;

import java.util.ArrayList;

public class FavoriteAdapter extends SuperAdapter {

	/**
	 * While this is null the adapter reports no rows. setEntryList replaces it by reference.
	 */
	private ArrayList<NdFavoriteData.Entry> entryList;
	private Activity activity;
	/**
	 * Taken from the placeholder bitmap in the constructor and applied to each new row's cover
	 * view.
	 */
	private int coverWidth;
	private int coverHeight;

	public FavoriteAdapter(Activity activity) {
		this.activity = activity;
		Drawable drawable = activity.getResources().getDrawable(R.drawable.listview_draw);
		// The placeholder must be a BitmapDrawable for this cast to work.
		Bitmap btm = ((BitmapDrawable)drawable).getBitmap();
		this.coverWidth = btm.getWidth();
		this.coverHeight = btm.getHeight();
	}

	public void setEntryList(ArrayList<NdFavoriteData.Entry> entryList) {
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
		FavoriteViewHolder holder = null;
		// Inflating happens only for a fresh row. A recycled row brings back its holder through
		// the view tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.favorite_item, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new FavoriteViewHolder();
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView.findViewById(R.id.book_top_cover);
			ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
			para.height = coverHeight;
			para.width = coverWidth;
			holder.imageView.setLayoutParams(para);
			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.author = (TextView) convertView.findViewById(R.id.list_author);
			holder.type = (TextView) convertView.findViewById(R.id.list_type);
			holder.more = convertView.findViewById(R.id.common_item_more);
		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof FavoriteViewHolder) {
				holder = (FavoriteViewHolder) tag;
			}
		}

		// Reset for each bind, since a recycled row can move to another position.
		holder.position = position;
		holder.absListView = (AbsListView) parent;

		// The list view asks only for positions below getCount, so this index is in range.
		NdFavoriteData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			holder.imageUrl = holder.entry.imageUrl;
			// Without a loader, the cover keeps whatever image the row last had.
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover.getDrawable2(entry.imageUrl);
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
					holder.isDrawableShowed = true;

				} else {
					holder.imageView.setImageResource(R.drawable.listview_draw);
					holder.isDrawableShowed = false;
					// While flinging, the placeholder stays and no load is requested for this row.
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.showHolder(holder);
					}
				}
			}

			holder.name.setText(entry.bookName);
			holder.author.setText(entry.authorName);
			holder.type.setText(entry.cname);
			// INVISIBLE keeps the row layout steady whether or not an action URL exists.
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE : View.VISIBLE);
		}

		return convertView;
	}

}
