/*
 * Handles the reply to an edit-account request. The nickname and password given at construction
 * are kept, so that after the server reports success SessionHelper.login can sign in with them. A
 * rejected edit shows the server's message. A missing reply or a transport error opens
 * ShowResultActivity with dialog 3, the no-network retry dialog, under request code 1.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.netprotocol.EditAccountData;

final class EditAccountCallback implements LoadListener {

    final EditAccountActivity activity;
    private final String nickname;
    private final String password;

    EditAccountCallback(final EditAccountActivity activity, String newname, String newpass) {
        this.activity = activity;
        nickname = newname;
        password = newpass;
    }

    @Override
    public final void onPulled(int id, Object receivedData, PullRequest request) {
        final EditAccountData data = (EditAccountData) receivedData;

        // Hiding the waiting indicator before branching means every path, including the fallback
        // into onError, leaves it hidden.
        activity.hideWaiting();

        if (data != null) {
            if (data.modifyState) {
                activity.onEditSuccess(true);
                SessionHelper.login(activity, nickname, password, null);
            } else {
                EditAccountActivity.showEditError(data.message);
            }
        } else {
            onError(id, 0, request);
        }
    }

    @Override
    public final void onError(int id, int statusCode, PullRequest request) {
        activity.hideWaiting();
        activity.startActivityForResult(new Intent(activity, ShowResultActivity.class).putExtra("dialogId", 3), 1);
    }
}
