/*
 * Binds a list of template entries to list rows that each show a cover image, up to six text
 * fields and a "more" indicator. The caller supplies the list through setEntryList. getView
 * inflates a new row or reuses an old one, and keeps the row's widgets in a Templ2ViewHolder
 * stored as the row's tag. Covers come from the inherited drawable puller: a cached image shows at
 * once, otherwise the default cover stands in and a fetch is requested unless the list is
 * flinging. Each row's image slot is sized from the default cover bitmap, which the constructor
 * reads once.
 */
package com.pelnevex.book.zone.personal.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.NdTempl2Data.Entry;

import java.util.ArrayList;

public class Templ2Adapter extends SuperAdapter {
	private Activity activity = null;
	/**
	 * Width and height in pixels of the default cover bitmap. Every row's image view is forced to
	 * this size, so the placeholder and a loaded cover take the same space.
	 */
	private int coverWidth;
	private int coverHeight;
	private ArrayList<Entry> entryList;

	public Templ2Adapter(Activity activity) {
		this.activity = activity;
		Resources res = activity.getResources();
		Drawable drawable = res.getDrawable(R.drawable.default_cover);
		// The cast requires default_cover to resolve to a bitmap drawable. For a 90 by 120 bitmap,
		// every row image becomes 90 by 120.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		coverWidth = bitmap.getWidth();
		coverHeight = bitmap.getHeight();
	}

	/**
	 * Keeps the caller's list by reference, so getCount follows later changes to it. A null list
	 * makes the adapter report zero rows.
	 */
	public void setEntryList(ArrayList<Entry> entryList) {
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
		Templ2ViewHolder holder = null;
		// A row is inflated only when the list has none to recycle. The view lookups and image
		// sizing run once per row here, not on every bind.
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.common_template2_item, null);
			convertView
					.setBackgroundResource(R.drawable.ct_selector_normal_item);
			holder = new Templ2ViewHolder();
			convertView.setTag(holder);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ct_image);
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.height = coverHeight;
			lp.width = coverWidth;
			holder.imageView.setLayoutParams(lp);
			holder.ctt_1 = (TextView) convertView.findViewById(R.id.ctt_1);
			holder.ctt_2 = (TextView) convertView.findViewById(R.id.ctt_2);
			holder.ctt_3 = (TextView) convertView.findViewById(R.id.ctt_3);
			holder.ctt_4 = (TextView) convertView.findViewById(R.id.ctt_4);
			holder.ctt_5 = (TextView) convertView.findViewById(R.id.ctt_5);
			holder.ctt_6 = (TextView) convertView.findViewById(R.id.ctt_6);
			holder.more = convertView.findViewById(R.id.ct_more);
		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof Templ2ViewHolder)
				holder = (Templ2ViewHolder) tag;
		}
		// Position, list and image URL are set on every bind because a recycled holder still
		// carries the values of the row it last showed.
		holder.position = position;
		holder.absListView = (AbsListView) parent;
		Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			holder.imageUrl = holder.entry.imageUrl;
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover.getCachedDrawable(entry.imageUrl);
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
					holder.isDrawableShowed = true;
				} else {
					holder.imageView.setImageResource(R.drawable.default_cover);
					holder.isDrawableShowed = false;
					// No fetch starts while the list flings, so rows that scroll past quickly
					// start no downloads. scrollState is inherited from SuperAdapter.
					if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.pullDrawable(holder);
					}
				}
			}
			holder.ctt_1.setText(entry.ctt_1);
			holder.ctt_2.setText(entry.ctt_2);
			holder.ctt_3.setText(entry.ctt_3);
			holder.ctt_4.setText(entry.ctt_4);
			holder.ctt_5.setText(entry.ctt_5);
			holder.ctt_6.setText(entry.ctt_6);
			// INVISIBLE keeps an empty field's space and GONE collapses it. So empty ctt_1, ctt_3,
			// ctt_4 and the more indicator keep the layout steady, while empty ctt_2, ctt_5 and
			// ctt_6 let it shrink.
			holder.ctt_1.setVisibility(TextUtils.isEmpty(entry.ctt_1) ? View.INVISIBLE
					: View.VISIBLE);
			holder.ctt_2.setVisibility(TextUtils.isEmpty(entry.ctt_2) ? View.GONE
					: View.VISIBLE);
			holder.ctt_3.setVisibility(TextUtils.isEmpty(entry.ctt_3) ? View.INVISIBLE
					: View.VISIBLE);
			holder.ctt_4.setVisibility(TextUtils.isEmpty(entry.ctt_4) ? View.INVISIBLE
					: View.VISIBLE);
			holder.ctt_5.setVisibility(TextUtils.isEmpty(entry.ctt_5) ? View.GONE
					: View.VISIBLE);
			holder.ctt_6.setVisibility(TextUtils.isEmpty(entry.ctt_6) ? View.GONE
					: View.VISIBLE);
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE
					: View.VISIBLE);
			// The ctt_relative group shows when ctt_4 or ctt_5 has text. The author view hides
			// only when ctt_4, ctt_5 and ctt_6 are all empty. With only ctt_6 set, ctt_relative is
			// invisible but author stays visible.
			if (!TextUtils.isEmpty(entry.ctt_4)
					|| !TextUtils.isEmpty(entry.ctt_5)) {
				convertView.findViewById(R.id.ctt_relative).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.ctt_relative).setVisibility(
						View.INVISIBLE);
			}
			if (TextUtils.isEmpty(entry.ctt_4)
					&& TextUtils.isEmpty(entry.ctt_5)
					&& TextUtils.isEmpty(entry.ctt_6)) {
				convertView.findViewById(R.id.author).setVisibility(View.GONE);
			} else
				convertView.findViewById(R.id.author).setVisibility(
						View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * @desc 基本信息控件模版
	 */
	public static class Templ2ViewHolder extends ViewHolder {
		/**
		 * Widgets for the six text fields, plus the bound entry and the more indicator. They are
		 * found once when the row is inflated and reused on every later bind.
		 */
		public TextView ctt_1;
		public TextView ctt_2;
		public TextView ctt_3;
		public TextView ctt_4;
		public TextView ctt_5;
		public TextView ctt_6;
		public Entry entry;
		public View more;

	}
}
