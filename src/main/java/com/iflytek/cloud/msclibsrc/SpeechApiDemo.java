/*
 * Main demo screen. onCreate wires thirteen buttons to onClick, builds the striped result list,
 * sets Setting logging and network checks, and creates three dialogs plus the SpeechUser and c_2
 * objects. onClick dispatches on view id. Several cases rewrite the shared engineType, engine and
 * params fields before opening recognizerDialog. Listener objects are constructed with this
 * activity; the shown ones reach into its adapter, dialogs and input box, so onCreate must set
 * those fields before any click.
 */
package com.iflytek.cloud.msclibsrc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSearcher;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerPlayer;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.iflytek.cloud.speech.l;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.ui.SynthesizerDialog;
import com.iflytek.cloud.ui.SynthesizerDialogListener;
import com.iflytek.cloud.ui.UploadDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechApiDemo extends Activity implements View.OnClickListener {
	/**
	 * Package-visible so ResultDialogListener can clear it and addResult can fill it; created in
	 * onCreate.
	 */
	StripedResultAdapter adapter;

	private UploadDialog uploadDialog;

	SynthesizerDialog synthesizerDialog;

	Toast toast;

	public final String appId = "YOUR_APP_ID";

	/**
	 * Also read by ResultDialogListener.onEnd for byte counts; released in onDestroy.
	 */
	RecognizerDialog recognizerDialog;

	/**
	 * Copied into engine by the gram button and passed from there to recognizerDialog.setEngine.
	 */
	String gid = "\\\\203.0.113.37\\usr_gr/masr_007db_046244-03-21_19-07-51-696.abnf";

	/**
	 * The asr, tts and gram buttons overwrite engine, params and engineType. Gram sets params to
	 * null, so the "dog=1" set by tts does not reach the grammar dialog.
	 */
	private String engine = null;

	private com.iflytek.cloud.speech.c_2 speechEngine;

	private String params = null;

	private SpeechUser user = null;

	/**
	 * Passed to speechEngine.b by the engine_tts button; nothing in this class assigns it after
	 * initialization.
	 */
	String text = "";

	private String engineType = "sms";

	/**
	 * Shared by the engine_asr and engine_tts buttons. Like the other listener fields, it is built
	 * during construction with this activity.
	 */
	com.iflytek.cloud.speech.b_2 recognizerListener = new KeyLookupListener(
			SpeechApiDemo.this);

	private ListView resultList;

	SpeechListener speechListener = new SpeechDataListener(
			SpeechApiDemo.this);

	private SynthesizerPlayerListener ttsPlayerListener = new TtsStateListener(
			SpeechApiDemo.this);

	private SynthesizerDialogListener synthDialogListener = new SynthDialogListener(
			SpeechApiDemo.this);

	private RecognizerDialogListener recognizerDialogListener = new ResultDialogListener(
			SpeechApiDemo.this);

	/**
	 * A comma goes in only once key is non-empty, so leading empty entries add nothing: {"", "a",
	 * "b"} gives "a,b" and {"a", "", "b"} gives "a,,b". An empty array returns "".
	 */
	private String join(String[] arr) {
		String key = "";
		for (int i = 0; i < arr.length; i++) {
			if (i != 0 && !TextUtils.isEmpty(key))
				key += ",";
			key += arr[i];
		}
		return key;
	}

	/**
	 * Adds one list row per semanteme map. A row is the map's values joined by newlines in HashMap
	 * iteration order, which is unspecified, with the trailing newline removed. Each map needs at
	 * least one entry, since deleteCharAt(-1) throws on an empty builder.
	 */
	void addResult(RecognizerResult result) {
		for (int i = 0; i < result.semanteme.size(); i++) {
			HashMap<String, String> semantemeMap = result.semanteme.get(i);
			StringBuilder row = new StringBuilder();
			for (Map.Entry<String, String> entity : semantemeMap.entrySet()) {
				row.append(entity.getValue()).append('\n');
			}
			row.deleteCharAt(row.length() - 1);
			adapter.add(row);
		}
	}

	// Reads the test PCM file in 4800-byte chunks and hands them to the recognizer.
	public void sendPcmFile() {
		// The whole file is queued in memory before the recognizer call, so the recognizer gets
		// the complete queue at once.
		ConcurrentLinkedQueue<byte[]> buffer = new ConcurrentLinkedQueue<byte[]>();
		int len = 0;
		long total = 0;
		FileInputStream pcmIn = null;
		try {
			pcmIn = new FileInputStream("/sdcard/test.pcm");
			do {
				byte[] buff = new byte[4800];

				// read returns -1 at end of file, which ends the loop. With a 4800-byte buffer it
				// does not return 0, so len > 0 marks every data chunk.
				len = pcmIn.read(buff, 0, buff.length);
				if (len > 0) {

					// A short last read is trimmed to len bytes before it is queued.
					// A 10000-byte file gives three arrays and logs 10000.
					total = total + len;
					buffer.add(len < buff.length ? Arrays.copyOf(buff, len) : buff);
				}
			} while (len > 0);
			// Closed here on success and in the catch block on failure. A failed read returns
			// early, so a partial queue is never handed on.
			pcmIn.close();
			com.iflytek.cloud.a.a.j.a("test.pcm size = " + total);
		} catch (Exception e) {
			if (pcmIn != null) {
				try {
					pcmIn.close();
				} catch (IOException exp) {
					exp.printStackTrace();
				}
			}
			toast.setText("test.pcm read failed: " + e.getMessage());
			toast.show();
			return;
		}

		l recognizer = l.b();

		com.iflytek.cloud.a.a.j.a("Buffer size = " + buffer.size());
		// This runs only when the file was read without error.
		recognizer.a(null, buffer, "poi", null, null);

	}

	public void setInputText(String text) {
		EditText editor = (EditText) findViewById(R.id.input_edit);
		editor.setText(text);
	}

	public String getInputText() {
		EditText editor = (EditText) findViewById(R.id.input_edit);
		return editor.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asr: {
			EditText editor = (EditText) findViewById(R.id.input_edit);
			// Cleared so the dialog's results start from an empty box, because
			// ResultDialogListener appends to it.
			editor.setText(null);
			engineType = "sms";
			engine = null;
			recognizerDialog.setEngine(engineType,
					"eos=2000,aap=/sdcard/asr.pcm", engine);
			recognizerDialog.show();
			break;
		}
		case R.id.tts: {
			params = "dog=1";
			EditText editor = (EditText) findViewById(R.id.input_edit);
			CharSequence text = editor.getText();

			// A new player is created from the app id on every click, whereas MscDemo calls
			// getSynthesizerPlayer.
			SynthesizerPlayer player = SynthesizerPlayer
					.createSynthesizerPlayer(this, "appid=" + appId);

			player.setVoiceName("xiaoyan");
			player.setSpeed(50);
			player.playText(text == null ? null : text.toString(), params,
					ttsPlayerListener);
			break;
		}
		case R.id.upload_pcm: {
			sendPcmFile();
			break;
		}
		case R.id.upload_contact: {
			UploadListener listener = new UploadListener(this);
			String[] contacts = getResources()
					.getStringArray(R.array.contactlist);

			// The joined contacts are sent as UTF-8 bytes. getBytes by charset name declares
			// UnsupportedEncodingException, which is only printed here and leaves the dialog
			// unshown.
			String key = join(contacts);
			try {
				uploadDialog.setListener(listener);
				uploadDialog.setContent("keys", key.getBytes("utf-8"),
						"sub=asr,dtt=keylist");
				uploadDialog.show();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}

		case R.id.gram: {
			EditText editor = (EditText) findViewById(R.id.input_edit);
			editor.setText(null);
			// Grammar recognition reverses the asr case: engineType and params are cleared and gid
			// becomes the engine.
			engineType = null;
			com.iflytek.cloud.a.a.j.a("GID=" + gid);
			engine = gid;
			params = null;
			editor.setText(null);
			recognizerDialog.setEngine(engineType, params, engine);
			recognizerDialog.show();
			break;
		}
		case R.id.searcher: {
			SpeechSearcher searcher = new SpeechSearcher();
			// Searches the current input box text. speechListener is a SpeechDataListener, whose
			// onData appends to the same box.
			searcher.searchText(this, speechListener, null, getInputText());
			break;
		}

		case R.id.engine_id: {
			EngineListener listener = new EngineListener(this);
			// Each engine button clears the input box before calling speechEngine.
			setInputText("");
			speechEngine.a(this, listener, "0");
			break;
		}
		case R.id.engine_asr: {
			setInputText("");
			speechEngine.a(null, "ptid=0,pwdt=0", recognizerListener);
			break;
		}
		case R.id.engine_tts: {
			setInputText("");
			// Passes the text field, not the input box contents.
			speechEngine.b(text, null, recognizerListener);
			break;
		}
		case R.id.user_login: {

			LoginListener listener = new LoginListener(this);
			user.login(this, null, null, "appid=" + appId, listener);
			break;
		}
		case R.id.user_logout: {
			// When the state is Unlogin this shows a fixed message; otherwise it shows a prefix
			// followed by the value logout() returns.
			if (user.getLoginState() == SpeechUser.Login_State.Unlogin) {
				setInputText("未登陆!");
			} else {
				setInputText("注销=" + user.logout());
			}
			break;
		}
		case R.id.engine_print: {
			speechEngine.e();
			break;
		}
		case R.id.msc_demo: {
			// Opens MscDemo, which has its own toast and listeners.
			Intent intent = new Intent(SpeechApiDemo.this, MscDemo.class);
			startActivity(intent);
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
		setContentView(R.layout.speech_api_activity);

		findViewById(R.id.asr).setOnClickListener(this);
		findViewById(R.id.tts).setOnClickListener(this);
		findViewById(R.id.upload_pcm).setOnClickListener(this);
		findViewById(R.id.upload_contact).setOnClickListener(this);
		findViewById(R.id.gram).setOnClickListener(this);
		findViewById(R.id.searcher).setOnClickListener(this);
		findViewById(R.id.user_login).setOnClickListener(this);

		findViewById(R.id.engine_id).setOnClickListener(this);
		findViewById(R.id.engine_asr).setOnClickListener(this);
		findViewById(R.id.engine_tts).setOnClickListener(this);
		findViewById(R.id.user_logout).setOnClickListener(this);

		findViewById(R.id.engine_print).setOnClickListener(this);
		findViewById(R.id.msc_demo).setOnClickListener(this);

		resultList = (ListView) findViewById(R.id.speech_msc_result_list);

		// Created before any dialog can return results, because ResultDialogListener clears the
		// adapter and addResult fills it.
		adapter = new StripedResultAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new ResultItemClickListener(this));

		Setting.showLogcat(true);
		Setting.saveLogFile(Setting.LOG_LEVEL.all,"/sdcard/msc/msc.log");
		Setting.checkNetwork(true);

		recognizerDialog = new RecognizerDialog(this, "appid=" + appId);
		synthesizerDialog = new SynthesizerDialog(this, "appid=" + appId);
		uploadDialog = new UploadDialog(this);

		// Only the recognizer and synthesizer dialogs get listeners here. The upload dialog gets a
		// new UploadListener on each upload_contact click.
		recognizerDialog.setListener(recognizerDialogListener);

		synthesizerDialog.setListener(synthDialogListener);

		recognizerDialog.showErrorView(true, true);

		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// user and speechEngine serve the user_* and engine_* buttons; both are set here, before
		// onCreate ends and any click arrives.
		user = SpeechUser.getUser();

		speechEngine = com.iflytek.cloud.speech.c_2.a(this, "appid="
				+ appId);

	}

	@Override
	protected void onDestroy() {
		// Releases the three dialogs created in onCreate before the superclass call.
		recognizerDialog.Destory();
		synthesizerDialog.Destory();
		uploadDialog.Destory();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
