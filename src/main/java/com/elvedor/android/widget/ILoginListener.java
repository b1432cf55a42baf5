package com.elvedor.android.widget;

/**
 * Told how a sign-in ended.
 */
public interface ILoginListener {
	void onLoginSuccess();

	void onLoginFailed();
}
