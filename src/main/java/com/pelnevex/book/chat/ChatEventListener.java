/*
 * Callback contract for chat requests: start, retry, and completion with a response object.
 */
package com.pelnevex.book.chat;

public interface ChatEventListener {
	void onStart(Object req);
	void onRetry(Object req);
	void onComplete(Object rsp);
}
