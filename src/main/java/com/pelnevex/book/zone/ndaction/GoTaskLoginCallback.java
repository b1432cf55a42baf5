/*
 * Login callback that opens the user edit screen with startActivityForResult and request code 9,
 * so its result returns to that activity's onActivityResult.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.book.bookshelf.usergrade.UserEditActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class GoTaskLoginCallback implements LoginCallback {
    final GoTaskNdAction action;
    private final Activity activity;

    GoTaskLoginCallback(GoTaskNdAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

	@Override
	public final void logined() {
		Intent intent = new Intent(activity, UserEditActivity.class);
		activity.startActivityForResult(intent, 9);
	}
}
