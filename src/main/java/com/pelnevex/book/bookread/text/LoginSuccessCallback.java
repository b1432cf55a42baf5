/*
 * After a successful login, calls the viewer's onActivityResult directly with the stored request
 * code, result code 0 and an intent carrying the saved reading state. The viewer then handles it
 * through its normal result path.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;

import com.pelnevex.book.zone.account.LoginCallback;

final class LoginSuccessCallback implements LoginCallback {
    final LoginRequiredCallback owner;
    private final boolean autoScroll;
    private final int requestCode;
    private final int position;
    private final int jumpState;

    LoginSuccessCallback(LoginRequiredCallback owner, boolean autoScroll, int position, int jumpState, int requestCode) {
        this.owner = owner;
        this.autoScroll = autoScroll;
        this.position = position;
        this.jumpState = jumpState;
        this.requestCode = requestCode;
    }

    @Override
    public final void logined() {
        Intent intent = new Intent();
        // The extras carry the values captured by LoginRequiredCallback, with the position stored
        // under key_auto_playbook.
        intent.putExtra("request", "ro");
        intent.putExtra("key_auto_scroll", this.autoScroll);
        intent.putExtra("key_auto_playbook", this.position);
        intent.putExtra("key_jump_state", this.jumpState);
        TextViewerActivity activity = this.owner.owner;
        int i = this.requestCode;
        activity.onActivityResult(i, 0, intent);
    }
}
