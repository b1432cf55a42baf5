/*
 * Counts down the resend wait for CheckPhoneNumberActivity in one-second ticks, showing the
 * remaining seconds in hintView. When time runs out, it swaps the countdown for the resend button,
 * shows errorContainer, enables nextButton and calls cancelCountdown.
 */
package com.pelnevex.book.zone.account;

import android.os.CountDownTimer;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class VerificationCountDownTimer extends CountDownTimer {

    final CheckPhoneNumberActivity activity;

    public VerificationCountDownTimer(final CheckPhoneNumberActivity activity, long countDown) {
        super(countDown, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 5999 ms left shows as 5.
        activity.hintView.setText(activity.getString(R.string.account_verification_text, millisUntilFinished/1000));
        SkinManager.getInstance().applySkin(activity.hintView, false);
    }

    @Override
    public final void onFinish() {
        activity.countdownLayout.setVisibility(View.GONE);
        activity.resendButton.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.errorContainer.setVisibility(View.VISIBLE);
        activity.nextButton.setEnabled(true);
        activity.cancelCountdown();
    }
}
