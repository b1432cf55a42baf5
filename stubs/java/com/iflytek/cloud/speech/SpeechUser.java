// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): the signed-in speech user.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {

	public enum Login_State {
		Unlogin, Logined
	}

	private static final SpeechUser user = new SpeechUser();
	private Login_State state = Login_State.Unlogin;

	public static SpeechUser getUser() {
		return user;
	}

	public void login(Context context, String name, String password, String params, SpeechListener listener) {
		state = Login_State.Logined;
		if (listener != null)
			listener.onEnd(null);
	}

	public Login_State getLoginState() {
		return state;
	}

	public boolean logout() {
		boolean was = state == Login_State.Logined;
		state = Login_State.Unlogin;
		return was;
	}
}
