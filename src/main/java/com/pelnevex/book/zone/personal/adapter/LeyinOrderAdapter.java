/*
 * Shows one row per NdLeyinOrderData.Entry, with text fields and a pay button, and loads no
 * images. One listener given by the caller is attached to every row's pay button. The button's tag
 * holds that row's entry, so the listener can tell which entry was clicked. Rows are recycled
 * through the tagged LeyinOrderViewHolder.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdLeyinOrderData;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.NdLeyinOrderData.Entry;

import java.util.ArrayList;

public class LeyinOrderAdapter extends SuperAdapter {

	private ArrayList<NdLeyinOrderData.Entry> entryList;
	private Activity activity;
	/**
	 * Shared by all pay buttons. It must be set before rows are built, because getView attaches
	 * whatever value is current, including null.
	 */
	private View.OnClickListener onClickListener;

	public LeyinOrderAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setEntryList(ArrayList<NdLeyinOrderData.Entry> entryList) {
		this.entryList = entryList;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeyinOrderViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.leyin_item, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new LeyinOrderViewHolder();
			convertView.setTag(holder);

			// Each view is looked up once per inflated row and kept in the holder for later reuse.
			holder.pay = (Button) convertView.findViewById(R.id.leyin_list_btn);
			holder.num = (TextView) convertView.findViewById(R.id.leyin_list_num);
			holder.name = (TextView) convertView.findViewById(R.id.leyin_list_name);
			holder.count = (TextView) convertView.findViewById(R.id.leyin_list_count);
			holder.status = (TextView) convertView.findViewById(R.id.leyin_list_status);
			holder.coin = (TextView) convertView.findViewById(R.id.leyin_list_coin);
			holder.more = convertView.findViewById(R.id.common_item_more);
		} else {
			Object obj = convertView.getTag();
			if (obj != null && obj instanceof LeyinOrderViewHolder) {
				holder = (LeyinOrderViewHolder) obj;
			}
		}

		holder.position = position;
		holder.absListView = (AbsListView) parent;

		// The list view asks only for positions below getCount, so there is no null check on
		// entryList.
		NdLeyinOrderData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			// The entry and the listener are both set again on each bind, so a recycled button
			// reports the entry now shown and not an earlier one.
			holder.pay.setTag(entry);
			holder.pay.setOnClickListener(onClickListener);

			// The pay button is hidden but keeps its space when ndAction is empty or null.
			holder.pay.setVisibility(TextUtils.isEmpty(entry.ndAction) ? View.INVISIBLE
					: View.VISIBLE);

			holder.num.setText(entry.orderNumber);
			holder.name.setText(entry.resName);
			// Numbers are shown as decimal text through String.valueOf.
			holder.count.setText(String.valueOf(entry.orderCount));
			holder.status.setText(entry.orderStatus);
			holder.coin.setText(String.valueOf(entry.OrderCoin));
			// The more marker's visibility depends on ActionUrl, separately from the pay button's.
			holder.more.setVisibility(TextUtils.isEmpty(entry.ActionUrl) ? View.INVISIBLE
					: View.VISIBLE);
		}

		return convertView;
	}
}
