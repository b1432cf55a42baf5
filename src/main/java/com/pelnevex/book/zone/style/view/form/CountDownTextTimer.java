package com.pelnevex.book.zone.style.view.form;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

/**
 * 倒计时 Timer
 */
final class CountDownTextTimer extends CountDownTimer {
	TextView titleView;
	TextView subtitleView;
	final StyleChartFormView chartView;

	public final void setViews(TextView titleView, TextView subtitleView) {
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}

	public CountDownTextTimer(StyleChartFormView formView,
			 long millisInFuture) {
		// Ticks once per 1000 ms. titleView and subtitleView stay null until setViews is called.
		super(millisInFuture, 1000);
		this.chartView = formView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		StyleChartFormView.updateCountdownText(millisUntilFinished, titleView,
				subtitleView);
	}

	@Override
	public final void onFinish() {
		StyleChartFormView.updateCountdownText(0L, titleView, subtitleView);
		// Shows zero, then after 2000 ms restarts the countdown. The Handler uses the looper of
		// the thread running onFinish.
		new Handler().postDelayed(new DelayedResetTask(this), 2000L);
	}
}
