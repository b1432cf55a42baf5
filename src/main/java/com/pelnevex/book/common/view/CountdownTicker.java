/*
 * Drives a CountdownView once per second, passing the remaining milliseconds to setRemaining on
 * each tick and zero on finish.
 */
package com.pelnevex.book.common.view;

import android.os.CountDownTimer;

final class CountdownTicker extends CountDownTimer {

    final CountdownView owner;

    public CountdownTicker(CountdownView view, long millisInFuture) {
        super(millisInFuture, 1000L);
        owner = view;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        owner.setRemaining(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        if (owner.callback != null) {
            CountdownCallback callback = owner.callback;
        }
        // Zero is set explicitly because the last onTick can report a remaining time above zero.
        owner.setRemaining(0L);
    }

}
