/*
 * Runs after login for a panda coin recharge. It shows the user grade, then starts a payment
 * through an NdActionDispatcher created for the action's activity, passing no payment string and
 * no request content.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.zone.account.LoginCallback;
import com.elvedor.android.protocol.pay.RequestContent;

final class RechargePandaCoinLoginListener implements LoginCallback {
    final RechargePandaCoinNdAction action;

    RechargePandaCoinLoginListener(RechargePandaCoinNdAction action) {
        this.action = action;
    }

    @Override
    public void logined() {
        RechargePandaCoinNdAction.showUserGrade();
        NdActionDispatcher.create(action.getActivity()).pay(action.getActivity(), (String) null, (RequestContent) null);
    }
}
