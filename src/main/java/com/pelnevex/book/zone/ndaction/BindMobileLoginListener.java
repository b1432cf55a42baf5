/*
 * Runs after login and opens InputPhoneNumberActivity with checktype "1" and bindLocationId
 * "1006". The activity comes from the action at the moment login completes, not when this listener
 * is created.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;

import com.pelnevex.book.zone.account.InputPhoneNumberActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class BindMobileLoginListener implements LoginCallback {
    final BindMobileNdAction action;

    BindMobileLoginListener(BindMobileNdAction action) {
        this.action = action;
    }

    @Override
    public void logined() {
        Intent intent = new Intent(action.getActivity(), InputPhoneNumberActivity.class);
        intent.putExtra("checktype", "1");
        intent.putExtra("bindLocationId", "1006");
        action.getActivity().startActivity(intent);
    }
}
