package com.pelnevex.book.bookread.text;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import htds.android.support.v4.view.PagerAdapter;

/**
 * The end page's recommendations, PER_PAGE books side by side on each page of the pager, each
 * cell with the book's name and subtitle; a tap goes to the item click listener with the book's
 * index in the list.
 */
final class RecommendPagerAdapter extends PagerAdapter {

	static final int PER_PAGE = 3;

	final TextViewerEndActivity activity;
	private ArrayList<RecommendData> data = new ArrayList<RecommendData>();
	private AdapterView.OnItemClickListener itemClickListener;

	RecommendPagerAdapter(TextViewerEndActivity activity) {
		this.activity = activity;
	}

	void setData(ArrayList<RecommendData> list) {
		data = list == null ? new ArrayList<RecommendData>() : list;
		notifyDataSetChanged();
	}

	void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return (data.size() + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = page * PER_PAGE; i < Math.min(data.size(), (page + 1) * PER_PAGE); i++) {
			final int index = i;
			RecommendData item = data.get(i);
			TextView cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setText(item.subtitle != null && item.subtitle.length() > 0 ? item.bookName + "\n" + item.subtitle : item.bookName);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(null, v, index, index);
				}
			});
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		container.addView(row);
		return row;
	}

	@Override
	public void destroyItem(ViewGroup container, int page, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** New data makes every page again. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
