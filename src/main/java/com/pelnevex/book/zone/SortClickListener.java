package com.pelnevex.book.zone;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.zone.channel.ChannelInfo;

import java.util.ArrayList;

/**
 * Opens the ordering of the chosen channels (PyhEditActivity, request 1, which reloads the list
 * when it comes back).
 */
final class SortClickListener implements View.OnClickListener {
	final PyhChannelActivity activity;

	SortClickListener(PyhChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<ChannelInfo> selected = PyhChannelActivity.getSelectedChannels(activity);
		if (selected != null && !selected.isEmpty()) {
			Intent intent = new Intent(activity, PyhEditActivity.class);
			intent.putExtra("edit_list", selected);
			activity.startActivityForResult(intent, 1);
		}
	}
}
