/*
 * Handles the guide's start button. It closes the guide, then opens UserChangePartyActivity when
 * the activity's tutorialMode is not 1 and PartyChangeChecker reports that a change is needed.
 */
package com.pelnevex.book.common.guide;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.bookshelf.usergrade.UserChangePartyActivity;
import com.pelnevex.book.util.party.PartyChangeChecker;

final class GuideClickListener implements View.OnClickListener {
	final ShelfGuideActivity activity;

	GuideClickListener(ShelfGuideActivity shelf) {
		activity = shelf;
	}

	public final void onClick(View v) {
		activity.finish();
		int mode = activity.tutorialMode;

		if (mode != 1
				&& PartyChangeChecker.needChangeParty()) {
			Intent intent = new Intent(activity,
					UserChangePartyActivity.class);
			activity.startActivity(intent);
		}
	}
}
