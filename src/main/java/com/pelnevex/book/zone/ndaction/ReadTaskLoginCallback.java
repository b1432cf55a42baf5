package com.pelnevex.book.zone.ndaction;

import android.content.Intent;

import com.pelnevex.book.tasklevel.TaskLevelActivity;
import com.pelnevex.book.zone.account.LoginCallback;

/**
 * After a successful login, opens the task-level screen.
 */
final class ReadTaskLoginCallback implements LoginCallback {
    final ReadTaskNdAction this$0;

    ReadTaskLoginCallback(ReadTaskNdAction this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void logined() {
        Intent intent = new Intent(this.this$0.getActivity(), TaskLevelActivity.class);
        this.this$0.getActivity().startActivity(intent);
    }
}
