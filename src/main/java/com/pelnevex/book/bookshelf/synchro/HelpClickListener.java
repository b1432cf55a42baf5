package com.pelnevex.book.bookshelf.synchro;

import android.app.AlertDialog;
import android.view.View;

import com.pelnevex.book.R;

/** The help button of the sync screen tells what the cloud shelf does. */
final class HelpClickListener implements View.OnClickListener {
	final SynchroShelfActivity activity;

	HelpClickListener(SynchroShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setMessage(R.string.sync_hint).setPositiveButton(android.R.string.ok, null).show();
	}
}
