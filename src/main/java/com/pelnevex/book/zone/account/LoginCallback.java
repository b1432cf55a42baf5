/*
 * Called when the user is logged in, either already or after a login.
 */
package com.pelnevex.book.zone.account;

public interface LoginCallback {
	
	/**
	 * 已经级登了
	 */
	public void logined();
	
}
