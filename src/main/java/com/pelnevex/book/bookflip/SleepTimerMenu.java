/*
 * Sleep timer popup for read-aloud. startTimer either runs a countdown of some minutes (mode 1) or
 * sets a count that tickAndCheck lowers one step per call (mode 2); mode 0 means no timer. The
 * chosen option is stored in the "ClockSetting" preferences and status text goes to a
 * SpeechCallback. reset() ends any timer and clears the stored state and selection, and both
 * startTimer and dismiss run it, so a clock state saved before startTimer is wiped.
 */
package com.pelnevex.book.bookflip;

import android.content.Context;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.PopupMenuDialog;
import com.pelnevex.booklib.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SleepTimerMenu {
	PopupMenuDialog dialog;
	private View.OnClickListener clickListener;
	private View menuView;
	BaseActivity activity;
	/**
	 * 0 no timer, 1 timed countdown, 2 count-based; pauseTimer and resumeTimer act only in mode 1.
	 */
	int mode;
	private View headerView;
	/**
	 * Set from startTimer's count argument and lowered by tickAndCheck; -1 when no count is
	 * active.
	 */
	int remainingMinutes;
	View selectedView;
	int pendingIndex;
	private static final SimpleDateFormat timeFormat;
	long remainingMillis;
	TimeoutCountdown timer;
	SpeechCallback speechCallback;

	static {
		// Shared formatter for formatClockTime; parse and format both use the default time zone,
		// so the parsed base cancels out.
		timeFormat = new SimpleDateFormat("HH:mm");
	}

	public SleepTimerMenu(BaseActivity activity, SpeechCallback speechCallback) {
		super();
		this.pendingIndex = 0;
		this.remainingMinutes = -1;
		this.remainingMillis = 0;
		this.mode = 0;
		this.clickListener = new OptionClickListener(this);
		this.activity = activity;
		this.speechCallback = speechCallback;
		// menuView is always null in the constructor, so the layout is inflated and all nine
		// options get the shared click listener.
		if (this.menuView == null) {
			View view = View.inflate(this.activity, 2130903186, null);
			view.findViewById(R.id.clock_15).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_30).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_60).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_90).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_2c).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_4c).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_6c).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_10c).setOnClickListener(this.clickListener);
			view.findViewById(R.id.clock_cancel).setOnClickListener(this.clickListener);
			this.menuView = view;
			this.headerView = this.menuView.findViewById(R.id.layout_clock_setting);
		}

		return;
	}

	public void dismiss() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			// Nulling the dialog makes the next show() create a new one; dismissDialog, by
			// contrast, keeps both the dialog and the timer.
			this.dialog = null;
		}

		this.reset();
		return;
	}

	public static void doNothing() {
		return;
	}

	public void show() {
		if (this.activity != null) {
			if (this.dialog == null) {
				this.dialog = new PopupMenuDialog(this.activity);
			}

			this.dialog.show(this.menuView, this.headerView);
		}

		return;
	}

	static void showSelection(SleepTimerMenu menu, View view) {
		if (view != null) {
			menu.selectedView = view;
			menu.selectedView.setVisibility(View.VISIBLE);
		}
	}

	static void hideSelection(SleepTimerMenu menu) {
		if (menu.selectedView != null) {
			menu.selectedView.setVisibility(View.GONE);
			menu.selectedView = null;
		}
	}

	static void dismissDialog(SleepTimerMenu menu) {
		if (menu.dialog != null) {
			menu.dialog.dismiss();
		}
	}

	final void saveClockState(String state) {
		if (this.activity != null) {
			this.activity.getSharedPreferences("ClockSetting", Context.MODE_PRIVATE).edit().putString("clockState", state).commit();
		}
		return;
	}

	// Maps a menu option view to its stored clock state key
	static String getClockState(View view) {
		// Null views, clock_cancel and unknown ids yield the empty string.
		String state = "";
		if (view != null) {
			switch (view.getId()) {
				case R.id.clock_15:
					state = "clock_15";
					break;
				case R.id.clock_30:
					state = "clock_30";
					break;
				case R.id.clock_60:
					state = "clock_60";
					break;
				case R.id.clock_90:
					state = "clock_90";
					break;
				case R.id.clock_2c:
					state = "clock_2c";
					break;
				case R.id.clock_4c:
					state = "clock_4c";
					break;
				case R.id.clock_6c:
					state = "clock_6c";
					break;
				case R.id.clock_10c:
					state = "clock_10c";
					break;
				default:
					break;
			}
		}
		return state;
	}

	static String formatClockTime(long remainingMillis) {
		String label;
		try {
			// One minute is added, so 90,000 ms (1.5 minutes) becomes 150,000 ms past the base and
			// shows "00:02", and exactly 60,000 ms also shows "00:02".
			Date base_date = timeFormat.parse("00:00");
			long base = base_date.getTime();
			Date display_base = new Date(base + remainingMillis + 60 * 1000);
			label = timeFormat.format(display_base);
		} catch (ParseException e) {
			Logger.error(e);
			label = "";
		}

		return label;
	}

	// Starts a timed countdown when minutes > 0, otherwise counts down by the given count
	static void startTimer(SleepTimerMenu menu, int minutes, int count) {
		// reset() runs first, cancelling the old timer, clearing the saved state and sending the
		// finish text before the new timer is set up.
		menu.reset();
		menu.remainingMinutes = count;
		if (minutes > 0) {
			menu.mode = 1;
			// Example: 15 minutes becomes 15 * 60 * 1000 = 900,000 ms; the long literal keeps the
			// product in long arithmetic.
			menu.timer = new TimeoutCountdown(menu, minutes * 60 * 1000L);
			menu.timer.start();
		} else if (menu.remainingMinutes > 0) {
			menu.mode = 2;
			if (menu.speechCallback != null) {
				String timer_text = "";
				if (menu.activity != null) {
					timer_text = menu.activity.getString(2131363163, new StringBuilder().append(menu.remainingMinutes)
							.toString());
				}

				menu.speechCallback.onText(timer_text, true);
			}
		} else {
			menu.mode = 0;
		}
	}

	public void reset() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

		this.remainingMillis = 0;
		this.remainingMinutes = -1;
		if (this.speechCallback != null) {
			String finish_title = "";
			if (this.activity != null) {
				finish_title = this.activity.getString(2131363154);
			}

			this.speechCallback.onText(finish_title, false);
		}

		this.saveClockState("");
		if (this.selectedView != null) {
			this.selectedView.setVisibility(View.GONE);
			this.selectedView = null;
		}

		this.mode = 0;
		return;
	}

	public boolean tickAndCheck() {
		boolean should_continue;
		// With no active count (0 or -1) it returns true and changes nothing.
		if (this.remainingMinutes > 0) {
			// Example: a count of 2 falls to 1 and returns true with updated text; the next call
			// reaches 0, sets -1, calls onFinish and returns false.
			--this.remainingMinutes;
			if (this.remainingMinutes > 0) {
				if (this.speechCallback != null) {
					String timer_text = "";
					if (this.activity != null) {
						timer_text = this.activity.getString(2131363163, new StringBuilder().append(this.remainingMinutes)
								.toString());
					}

					this.speechCallback.onText(timer_text, true);
				}

				should_continue = true;
			} else {
				this.remainingMinutes = -1;
				if (this.speechCallback != null) {
					this.speechCallback.onFinish();
				}

				should_continue = false;
			}
		} else {
			should_continue = true;
		}

		return should_continue;
	}

	public void pauseTimer() {
		// Only the mode 1 countdown is cancelled and dropped; remainingMillis is left for
		// resumeTimer.
		if (this.mode == 1) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
		}

		return;
	}

	public void resumeTimer() {
		if (this.mode == 1) {
			// A new countdown runs for remainingMillis, and the null check keeps a second resume
			// call from starting another timer.
			if (this.timer == null) {
				this.timer = new TimeoutCountdown(this, this.remainingMillis);
				this.timer.start();
			}
		}

		return;
	}

}
