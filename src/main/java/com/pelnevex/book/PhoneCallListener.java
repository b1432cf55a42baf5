package com.pelnevex.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Tells whether a call is ringing or going on. */
final class PhoneCallListener extends PhoneStateListener {
    private volatile boolean inCall;

    final boolean isInCall() {
        return inCall;
    }

    final void reset() {
        inCall = false;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        inCall = state != TelephonyManager.CALL_STATE_IDLE;
    }
}
