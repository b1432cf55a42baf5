/*
 * Notified with no arguments once a check-in response has been handled.
 */
package com.pelnevex.book.zone.account;

public interface DoneCallback {
	
	/**
	 * 签到完毕
	 */
	public void onDone();
	
}
