/*
 * Android screen that routes six buttons through onClick, which dispatches on the view id and
 * reports outcomes in one shared toast. The create button calls l.a with the app id. The asr,
 * destroy, test and cancel buttons each fetch l.b() and show "not initialize" when it is null. The
 * tts button speaks the input box's text through SynthesizerPlayer.getSynthesizerPlayer().
 * MscRecognizerListener writes to the same toast and appends its results to the same input box.
 */
package com.iflytek.cloud.msclibsrc;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.speech.SynthesizerPlayer;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.iflytek.cloud.speech.l;
import com.iflytek.cloud.speech.m;

public class MscDemo extends Activity implements View.OnClickListener {
	Toast toast;

	/**
	 * Sent to l.a and to no other call, formatted as "appid=" followed by this value.
	 */
	private final String appId = "YOUR_APP_ID";

	/**
	 * Both listeners are built during construction and keep only this activity. They read toast
	 * when their methods run, and onCreate sets toast before it wires any button.
	 */
	private SynthesizerPlayerListener ttsListener = new TtsPlayerListener(
			MscDemo.this);

	private m asrListener = new MscRecognizerListener(MscDemo.this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_asr: {
			l.a(this, "appid=" + appId);
			// Success is reported as soon as l.a returns, without checking any result; only an
			// exception from l.a would skip this message.
			toast.setText("create success");
			toast.show();
			break;
		}
		case R.id.asr: {
			l recognizer = l.b();
			if (recognizer != null) {
				recognizer.a(asrListener, "sms", null, null);
			} else {
				toast.setText("not initialize");
				toast.show();
			}

			break;
		}
		case R.id.tts: {
			EditText editor = (EditText) findViewById(R.id.input_edit);
			CharSequence text = editor.getText();

			SynthesizerPlayer player = SynthesizerPlayer.getSynthesizerPlayer();
			player.setVoiceName("xiaoyan");
			player.setSpeed(50);
			// A null CharSequence is passed on as null rather than turned into the string "null".
			player.playText(text == null ? null : text.toString(), null,
					ttsListener);
			break;
		}
		case R.id.destroy_asr: {

			l recognizer = l.b();
			if (recognizer != null) {
				// The boolean from Destory picks the message: true shows "destory success" and
				// false shows "recognizer in use". The single show() below covers all three
				// branches.
				if (recognizer.Destory()) {
					toast.setText("destory success");
				} else {
					toast.setText("recognizer in use");
				}
			} else {
				toast.setText("not initialize");
			}
			toast.show();
			break;
		}

		case R.id.test_normal: {
			l recognizer = l.b();
			if (recognizer != null) {
				recognizer.e();
			} else {
				toast.setText("not initialize");
				toast.show();
			}

			break;
		}
		case R.id.cancel: {
			l recognizer = l.b();
			if (recognizer != null) {
				recognizer.cancel();
			} else {
				toast.setText("not initialize");
				toast.show();
			}

			break;
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech_msc_activity);

		// One LENGTH_LONG toast serves every message here and in MscRecognizerListener, and each
		// setText overwrites the previous text.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

		findViewById(R.id.create_asr).setOnClickListener(this);
		findViewById(R.id.destroy_asr).setOnClickListener(this);
		findViewById(R.id.asr).setOnClickListener(this);
		findViewById(R.id.tts).setOnClickListener(this);

		findViewById(R.id.test_normal).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

	}

}
