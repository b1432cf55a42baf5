package com.pelnevex.book.zone.sessionmanage;

/**
 * Sign-in record of a phone number and its verification code.
 */
public class LoginInfo extends LoginListener {
	private static final long serialVersionUID = 1L;
}
