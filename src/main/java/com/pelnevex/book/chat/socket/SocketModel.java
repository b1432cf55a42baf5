/*
 * Empty base type that SocketRequest and several chat models extend.
 */
package com.pelnevex.book.chat.socket;

public class SocketModel {
	public SocketModel() {

	}
}
