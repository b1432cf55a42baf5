package com.pelnevex.book.zone;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.channel.ChannelInfo;

import java.util.ArrayList;

/**
 * The channels of the PYH zone, each with a box that chooses it (a chosen channel is one whose
 * hidden flag is set, as PyhChannelActivity counts them).
 */
final class ChannelAdapter extends BaseAdapter {
	final PyhChannelActivity activity;
	private final ArrayList<ChannelInfo> channels;

	ChannelAdapter(PyhChannelActivity activity, ArrayList<ChannelInfo> channels) {
		this.activity = activity;
		this.channels = channels;
	}

	@Override
	public final int getCount() {
		return channels != null ? channels.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView name;
		CheckBox box;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
			name = (TextView) row.getChildAt(0);
			box = (CheckBox) row.getChildAt(1);
		} else {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = ViewUtils.dipToPx(10.0F);
			row.setPadding(padding, padding, padding, padding);
			name = new TextView(activity);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			box = new CheckBox(activity);
			row.addView(box);
		}
		final ChannelInfo channel = channels.get(position);
		name.setText(channel.getCode() != null ? channel.getCode() : channel.getName());
		box.setOnCheckedChangeListener(null);
		box.setChecked(channel.isHidden());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				channel.setHidden(isChecked);
				activity.refreshConfirmState();
			}
		});
		return row;
	}
}
