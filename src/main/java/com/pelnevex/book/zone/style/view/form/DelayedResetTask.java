/*
 * Runnable posted two seconds after a CountDownTextTimer finishes; it refreshes the style activity
 * of that timer's chart view.
 */
package com.pelnevex.book.zone.style.view.form;

final class DelayedResetTask implements Runnable {
    final CountDownTextTimer timerTask;

    DelayedResetTask(CountDownTextTimer countDownTextTimer) {
        this.timerTask = countDownTextTimer;
    }

    @Override
    public final void run() {
        StyleChartFormView.refreshStyleActivity(timerTask.chartView);
    }
}
