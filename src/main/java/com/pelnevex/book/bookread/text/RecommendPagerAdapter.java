package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;

import java.util.ArrayList;

import htds.android.support.v4.view.PagerAdapter;

/**
 * The end page's recommendations, PER_PAGE books side by side on each page of the pager, each
 * cell the book's cover over its name; a tap goes to the item click listener with the book's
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
			// Drawn as the sign-in page draws a recommended book: its cover over its name.
			View cell = View.inflate(activity, R.layout.recommend_grid_item1, null);
			TextView name = (TextView) cell.findViewById(R.id.item_bookName);
			name.setSingleLine(true);
			name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			name.setText(item.bookName);
			ImageView cover = (ImageView) cell.findViewById(R.id.item_bookcover);
			cover.setImageResource(R.drawable.hotness_list_covermask);
			RecommendHelper.loadCover(cover, NetClient.getInstance(), item.imgUrl,
					BitmapUtils.getDrawableSize(R.drawable.recommend_bookcover_composition));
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
