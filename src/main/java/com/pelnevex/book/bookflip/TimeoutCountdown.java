/*
 * Counts down in one-second ticks for a SleepTimerMenu. Each new countdown increments the owner's
 * pendingIndex and remembers the new value. Only the newest countdown writes remainingMillis,
 * sends the formatted time as refreshing text and reports finish. Older countdowns that are still
 * running stay silent.
 */
package com.pelnevex.book.bookflip;

import android.os.CountDownTimer;

final class TimeoutCountdown extends CountDownTimer {

    private final SleepTimerMenu owner;
    private int startId = 0;

    public TimeoutCountdown(SleepTimerMenu owner, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = owner;
        startId = (owner.pendingIndex = owner.pendingIndex + 1);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (startId == owner.pendingIndex) {
            owner.remainingMillis = millisUntilFinished;
            if (owner.speechCallback != null) {
                SpeechCallback speechcallback = owner.speechCallback;
                SleepTimerMenu sleeptimermenu = owner;
                speechcallback.onText(SleepTimerMenu.formatClockTime(millisUntilFinished), true);
            }
        }
    }

    @Override
    public final void onFinish() {
        if (startId == owner.pendingIndex && owner.speechCallback != null) {
            owner.speechCallback.onFinish();
        }
    }

}
