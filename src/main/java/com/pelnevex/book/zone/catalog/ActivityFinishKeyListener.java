/*
 * Finishes the owning activity on any key event the dialog reports, but only when that activity is
 * a TROChapterActivity.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelnevex.book.zone.novelzone.TROChapterActivity;

final class ActivityFinishKeyListener implements DialogInterface.OnKeyListener {
	
	private final Activity activity;
	
	ActivityFinishKeyListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (activity != null && activity instanceof TROChapterActivity) {
			activity.finish();
		}
		// Returning false leaves the key unconsumed, so the dialog still handles it after the
		// finish call.
		return false;
	}
	
}
