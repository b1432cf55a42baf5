/*
 * LoginCallback that opens TaskLevelActivity from the action's activity once login reports
 * success.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;

import com.pelnevex.book.tasklevel.TaskLevelActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class ReadTaskLoginCallback implements LoginCallback {
    final ReadTaskNdAction action;

    ReadTaskLoginCallback(ReadTaskNdAction action) {
        this.action = action;
    }

    @Override
    public final void logined() {
        Intent intent = new Intent(this.action.getActivity(), TaskLevelActivity.class);
        this.action.getActivity().startActivity(intent);
    }
}
