/*
 * Creates the single CallbackStack when the class loads; CallbackStack.getInstance() returns it.
 */
package com.pelnevex.book.common;

final class CallbackStackHolder {
	static final CallbackStack instance = new CallbackStack((byte) 0);
}
