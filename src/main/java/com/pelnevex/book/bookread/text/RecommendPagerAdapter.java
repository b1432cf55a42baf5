package com.pelnevex.book.bookread.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * The end page's recommendations, one cell each with the book's name and subtitle; a tap goes to the item click listener.
 */
final class RecommendPagerAdapter extends BaseAdapter {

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
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		RecommendData item = data.get(position);
		cell.setText(item.subtitle != null && item.subtitle.length() > 0 ? item.bookName + "\n" + item.subtitle : item.bookName);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(null, v, position, position);
			}
		});
		return cell;
	}
}
