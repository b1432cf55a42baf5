/*
 * Shows one payment row per NdPaymentData.Entry, with the book name, the sub name, the price, the
 * time, a more marker and a coin icon; there is no image loading. The price is shown only as its
 * whole part, using wholePart. The cost text is skinned through SkinManager on every bind.
 */
package com.pelnevex.book.zone.personal.adapter;

import com.pelnevex.netprotocol.NdPaymentData;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.netprotocol.NdPaymentData.Entry;

import java.util.ArrayList;

public class PaymentAdapter extends SuperAdapter {

	private ArrayList<NdPaymentData.Entry> entryList;
	private Activity activity;

	public PaymentAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setEntryList(ArrayList<NdPaymentData.Entry> entryList) {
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
		PaymentViewHolder holder = null;
		if (convertView == null) {
			// The layout is inflated only for a fresh row. Recycled rows bring back their
			// PaymentViewHolder through the tag.
			convertView = View.inflate(activity, R.layout.user_payment_item, null);
			convertView.setBackgroundResource(R.drawable.com_list_selector);

			holder = new PaymentViewHolder();
			convertView.setTag(holder);

			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.direction = (TextView) convertView.findViewById(R.id.list_direction);
			holder.cost = (TextView) convertView.findViewById(R.id.list_cost);
			holder.time = (TextView) convertView.findViewById(R.id.list_time);
			holder.more = convertView.findViewById(R.id.common_item_more);
			holder.coin = (ImageView) convertView.findViewById(R.id.coin);
		} else {
			Object obj = convertView.getTag();
			if (obj != null && obj instanceof PaymentViewHolder) {
				holder = (PaymentViewHolder) obj;
			}
		}

		holder.position = position;
		holder.absListView = (AbsListView) parent;

		// The list view asks only for positions below getCount, so this index is in range.
		NdPaymentData.Entry entry = entryList.get(position);
		if (entry != null) {
			holder.entry = entry;
			holder.name.setText(entry.bookName);
			holder.direction.setText(entry.subName);
			// orderPrice goes to text first and then through wholePart. For example, 12.75 gives
			// "12.75", which is shown as "12".
			holder.cost.setText(wholePart(String.valueOf(entry.orderPrice)));
			holder.time.setText(entry.payTime);
			holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE
					: View.VISIBLE);
			// Calling equals on the literal means a null resType simply fails the test.
			if ("2".equals(entry.resType)) {
				holder.coin.setImageResource(R.drawable.cost_tag_icon);
			}
		}
		// This runs after the entry block, so the cost view is skinned even when the entry is
		// null.
		SkinManager.getInstance().applySkin(holder.cost, false);

		return convertView;
	}

	/** The whole part of a price, e.g. "9.9" gives "9"; text that is not a number is kept. */
	static String wholePart(String price) {
		// A null price gives empty text, so setText never sees null from here.
		if (price == null) {
			return "";
		}
		try {
			// Surrounding spaces are trimmed before parsing. The cast truncates toward zero, so
			// "-2.7" gives "-2". Values beyond the int range are clamped, so "1e10" gives
			// "2147483647".
			return Integer.toString((int) Double.parseDouble(price.trim()));
		} catch (NumberFormatException e) {
			// Text that does not parse is returned as given, untrimmed. For example, "free" stays
			// "free".
			return price;
		}
	}
}
