package com.pelnevex.book.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Saves the position when the screen goes off, and reloads the book when storage comes back.
 */
final class ScreenStateReceiver extends BroadcastReceiver {

	final TextViewerActivity activity;

	ScreenStateReceiver(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			activity.saveProgress();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (activity.textDraw != null)
				activity.textDraw.redraw();
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			activity.loadContent();
		}
	}
}
