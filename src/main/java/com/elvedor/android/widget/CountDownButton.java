package com.elvedor.android.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps the "get code" button off for a minute after a code was sent, counting the seconds on
 * it, then gives it back its text.
 */
public class CountDownButton {

	private static final long SECONDS = 60;

	private Button mButton;
	private CharSequence mText;
	private CountDownTimer mTimer;

	public void init(Activity activity, Button button) {
		mButton = button;
		mText = button.getText();
	}

	public void start() {
		mButton.setEnabled(false);
		mTimer = new CountDownTimer(SECONDS * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mButton.setText(mText + " (" + (millisUntilFinished / 1000) + ")");
			}

			@Override
			public void onFinish() {
				mButton.setText(mText);
				mButton.setEnabled(true);
			}
		};
		mTimer.start();
	}
}
