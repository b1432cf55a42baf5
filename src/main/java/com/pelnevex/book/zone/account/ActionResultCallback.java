/*
 * Receives an action key and its numeric value once actions complete.
 */
package com.pelnevex.book.zone.account;

public interface ActionResultCallback {
	
	/**
	 * 执行完actions后
	 */
	public void onActionComplete(String actionKey, long actionValue);
	
}
