/*
 * On any message, picks a party size from the screen dimensions and starts a PartyChangeTask for
 * UserChangePartyActivity.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;

final class PartyChangeHandler extends Handler {
    final UserChangePartyActivity activity;

    PartyChangeHandler(UserChangePartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The longer screen side decides: 1920x1080 px gives 1920 >= 1280 and size 12, while
        // 800x480 keeps size 9.
        int partySize = 9;
        if (Math.max(activity.getResources().getDisplayMetrics().heightPixels,
                activity.getResources().getDisplayMetrics().widthPixels) >= 1280)
            partySize = 12;

        (new PartyChangeTask(this, partySize)).execute(new Void[0]);
    }
}
