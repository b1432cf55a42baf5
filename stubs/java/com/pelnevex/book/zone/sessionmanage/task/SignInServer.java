// Stands in for the account sign-in server (91 account, Weibo, Tencent, WeChat login): no real check; any filled-in account gets a plain session.
package com.pelnevex.book.zone.sessionmanage.task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInServer {
	/** The nickname of each session handed out, as the account's other services read it. */
	private static final Map<String, String> sNames = new HashMap<String, String>();
	/** The user id of each session handed out. */
	private static final Map<String, String> sUserIds = new HashMap<String, String>();

	private SignInServer() {
	}

	/**
	 * Signs in with an account and password, or with a third-party token. The reply holds
	 * "sessionid", "userid" and "nickname", or only "message" when it is refused.
	 */
	public static Map<String, String> signIn(String account, String password, String token) {
		Map<String, String> reply = new HashMap<String, String>();
		boolean byAccount = !isEmpty(account) && !isEmpty(password);
		if (!byAccount && isEmpty(token)) {
			reply.put("message", "empty account or password");
			return reply;
		}
		String user = byAccount ? account : token;
		reply.put("userid", String.valueOf(user.hashCode() & 0x7fffffff));
		reply.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
		reply.put("nickname", byAccount ? account : "");
		synchronized (sNames) {
			sNames.put(reply.get("sessionid"), reply.get("nickname"));
			sUserIds.put(reply.get("sessionid"), reply.get("userid"));
		}
		return reply;
	}

	/** The nickname of a session that this server handed out, or null. */
	public static String nickname(String sessionId) {
		synchronized (sNames) {
			return sNames.get(sessionId);
		}
	}

	/**
	 * The reader's id of a session, as the account's other services (personal page, chat) know it:
	 * the one handed out with it, else one made from a session got elsewhere; null for no session.
	 */
	public static String userId(String sessionId) {
		if (isEmpty(sessionId)) {
			return null;
		}
		synchronized (sNames) {
			String id = sUserIds.get(sessionId);
			return id != null ? id : String.valueOf(sessionId.hashCode() & 0x7fffffff);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
