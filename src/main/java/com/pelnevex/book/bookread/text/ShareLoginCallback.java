/*
 * After the login check succeeds, flips the bookshop share toggle on the clicked view, commits it
 * under share_bookshop in the "setting" preferences (read by
 * ShareSettings.isShareBookshopEnabled), and refreshes the word count of the activity reached
 * through the parent listener.
 */
package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.zone.account.LoginCallback;

final class ShareLoginCallback implements LoginCallback {
	final NoteShareClickListener parent;
	private final View view;

	ShareLoginCallback(NoteShareClickListener parent, View v) {
		this.parent = parent;
		this.view = v;
	}

	@Override
	public final void logined() {
		// The new value is the opposite of the current selection: a selected view becomes
		// unselected and saves false.
		boolean selected = true;
		if (this.view.isSelected()) selected = false;
		this.view.setSelected(selected);

		SharedPreferences.Editor editor = ApplicationInit.appContext
				.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("share_bookshop", selected);
		editor.commit();

		NoteShareActivity.refreshWordCount(this.parent.activity);
	}
}
