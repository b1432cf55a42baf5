package com.pelnevex.book.zone;

import com.pelnevex.book.common.view.BrowserListener;

/**
 * The page listener of a web client that was given none: page events need no answer.
 */
public class DefaultWebClientListener implements BrowserListener {

	@Override
	public void onStarted() {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onReceivedError() {
	}
}
