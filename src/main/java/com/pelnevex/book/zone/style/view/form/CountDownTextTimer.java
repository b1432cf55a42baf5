/*
 * Counts down once per second, writing the remaining time into the minute and second text views
 * through StyleChartFormView.updateCountdownText. It shows zero when done, then two seconds later
 * posts a DelayedResetTask that refreshes the chart view's style activity.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

/**
 * 倒计时 Timer
 */
final class CountDownTextTimer extends CountDownTimer {
	TextView minutesView;
	TextView secondsView;
	final StyleChartFormView chartView;

	public final void setViews(TextView minutesView, TextView secondsView) {
		this.minutesView = minutesView;
		this.secondsView = secondsView;
	}

	public CountDownTextTimer(StyleChartFormView formView,
			 long millisInFuture) {
		// Ticks once per 1000 ms. minutesView and secondsView stay null until setViews is called.
		super(millisInFuture, 1000);
		this.chartView = formView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The views may still be null if setViews has not been called; updateCountdownText
		// receives them as they are.
		StyleChartFormView.updateCountdownText(millisUntilFinished, minutesView,
				secondsView);
	}

	@Override
	public final void onFinish() {
		StyleChartFormView.updateCountdownText(0L, minutesView, secondsView);
		// The Handler binds to the looper of the thread running onFinish, so the reset runs on
		// that thread 2000 ms later.
		new Handler().postDelayed(new DelayedResetTask(this), 2000L);
	}
}
