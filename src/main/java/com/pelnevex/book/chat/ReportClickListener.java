package com.pelnevex.book.chat;

import android.view.View;

/**
 * The report entry of the user's menu opens the report choices.
 */
final class ReportClickListener implements View.OnClickListener {
	final ChatUserDetailActivity activity;

	ReportClickListener(ChatUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showReportDialog();
	}
}
