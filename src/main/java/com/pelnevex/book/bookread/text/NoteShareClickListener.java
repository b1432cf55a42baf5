/*
 * Routes clicks on the note share screen by view id: back hides the keyboard and finishes,
 * right_view submits the note, and the two share targets are toggles. The bookshop toggle goes
 * through a login check, with ShareLoginCallback flipping it after login, while the Sina toggle
 * flips at once.
 */
package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.zone.account.LoginChecker;

final class NoteShareClickListener implements View.OnClickListener {
	final NoteShareActivity activity;

	NoteShareClickListener(NoteShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			NoteShareActivity.hideKeyboardAndFinish(activity);
			break;
		case R.id.right_view:
			NoteShareActivity.submitNote(activity);
			break;
		case R.id.share_to_bookshop:
			LoginChecker.getInstance().checkLogin(activity,
					new ShareLoginCallback(this, v));
			break;
		case R.id.share_to_sina:
			// The new selection is committed synchronously under share_sina in the "setting"
			// preferences, where ShareSettings.isShareSinaEnabled reads it, and the word count
			// display is refreshed after it.
			boolean selected = !v.isSelected();
			v.setSelected(selected);
			SharedPreferences.Editor editor = ApplicationInit.appContext
					.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
			editor.putBoolean("share_sina", selected);
			editor.commit();
			NoteShareActivity.refreshWordCount(activity);
			break;
		}
	}
}
