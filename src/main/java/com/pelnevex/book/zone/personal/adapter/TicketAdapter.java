/*
 * Binds month ticket entries to list rows that show a cover, the resource name, a ticket count
 * line with its digits coloured, an add time and a "more" indicator. setEntryList supplies the
 * list. getView inflates or recycles a row and keeps its widgets in a TicketViewHolder set as the
 * row's tag. Covers follow the inherited puller: a cached image shows at once, otherwise the
 * default cover is shown and a fetch is requested unless the list is flinging. The image slot is
 * fixed to the default cover bitmap's size, read in the constructor.
 */
package com.pelnevex.book.zone.personal.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.netprotocol.NdMonthTicketData.Entry;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketAdapter extends SuperAdapter {
	private Activity activity;
	private ArrayList<Entry> entryList;
	/**
	 * Default cover dimensions in pixels. They are applied to every row's image view so the
	 * placeholder and a downloaded cover take the same space.
	 */
	private int coverWidth;
	private int coverHeight;

	public TicketAdapter(Activity activity) {
		this.activity = activity;
		final Resources res = activity.getResources();
		final Drawable drawable = res.getDrawable(R.drawable.default_cover);
		final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		coverWidth = bitmap.getWidth();
		coverHeight = bitmap.getHeight();
	}

	/**
	 * Stores the caller's list by reference. With null, the adapter reports zero rows.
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
		TicketViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.common_ticket_item,
					null);
			convertView
					.setBackgroundResource(R.drawable.ct_selector_normal_item);
			holder = new TicketViewHolder();
			convertView.setTag(holder);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ticket_img);
			final ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.height = coverHeight;
			lp.width = coverWidth;
			holder.imageView.setLayoutParams(lp);
			holder.name = (TextView) convertView.findViewById(R.id.ticket_name);
			holder.record = (TextView) convertView
					.findViewById(R.id.ticket_count);
			holder.time = (TextView) convertView.findViewById(R.id.ticket_time);
			holder.more = convertView.findViewById(R.id.ct_more);
		} else {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof TicketViewHolder)
				holder = (TicketViewHolder) tag;
		}
		// Set on each bind because a recycled holder still holds the values of the row it showed
		// before.
		holder.position = position;
		holder.absListView = (AbsListView) parent;
		Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			// The URL is put on the holder before any fetch, so the holder handed to pullDrawable
			// carries this row's image address.
			holder.imageUrl = holder.entry.resImg;
			if (mDrawablePullover != null) {
				Drawable drawable = mDrawablePullover.getCachedDrawable(entry.resImg);
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
					holder.isDrawableShowed = true;
				} else {
					holder.imageView.setImageResource(R.drawable.default_cover);
					holder.isDrawableShowed = false;
					// No fetch starts during a fling. scrollState comes from SuperAdapter.
					if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
						mDrawablePullover.pullDrawable(holder);
					}
				}
			}
			holder.name.setText(entry.resName);
			// The ticket_record string is formatted with the entry's ticket count, then read back
			// from the view so the spans below cover exactly the displayed text.
			holder.record.setText(String.format(activity.getResources().getString(R.string.ticket_record), entry.ticketCount));
			CharSequence charSequence = holder.record.getText();
			SpannableStringBuilder styledText = new SpannableStringBuilder(charSequence);
			// highlight every digit of the record text
			Pattern pattern = Pattern.compile("[0-9]");
			// Each match covers one character. A count of 12 at the start of the text gets two
			// separate spans, at [0,1) and [1,2). Digits in the surrounding template text are
			// coloured too.
			Matcher matcher = pattern.matcher(charSequence);
			while(matcher.find()) {
			    int start = matcher.start();
			    int end = matcher.end();
			    // The colour is looked up and a new span built for every digit. Each span passes
			    // through the skin manager before it is attached. Exclusive-exclusive bounds stop
			    // a span from growing over text inserted at its edges.
			    final int red = activity.getResources().getColor(R.color.ctt_ticket);
			    ForegroundColorSpan span = new ForegroundColorSpan(red);
			    SkinManager.getInstance().applySkin(span);
			    styledText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.record.setText(styledText);
			holder.time.setText(entry.addTime);
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE
					: View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * @desc 基本信息控件模版
	 */
	public static class TicketViewHolder extends ViewHolder {
		/**
		 * Name, count and time views, plus the bound entry and the more indicator. They are
		 * located once when the row is inflated.
		 */
		public TextView name;
		public TextView record;
		public TextView time;
		public Entry entry;
		public View more;
	}
}
