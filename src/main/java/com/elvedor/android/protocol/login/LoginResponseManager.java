package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.ResponseHandler;

/**
 * Keeps the one ResponseHandler that every screen registers its listeners with.
 */
public class LoginResponseManager {

	private static LoginResponseManager sInstance;

	private final ResponseHandler mResponseHandler = new ResponseHandler();

	public static synchronized LoginResponseManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginResponseManager();
		}
		return sInstance;
	}

	public ResponseHandler getResponseHandler() {
		return mResponseHandler;
	}
}
