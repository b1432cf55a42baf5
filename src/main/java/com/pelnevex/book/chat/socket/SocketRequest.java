/*
 * Builds the JSON text of each request the client sends over the chat socket. Every builder starts
 * a fresh object, adds the shared session, signing and device fields through putCommonFields with
 * its own action id from 10001 to 10014, then adds its request-specific keys and returns the
 * serialized text. A JSONException is printed, and the builder still returns whatever was added
 * before it.
 */
package com.pelnevex.book.chat.socket;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.booklib.util.crypto.SignEncoder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketRequest extends SocketModel {
	public SocketRequest() {

	}

	/**
	 * Does nothing for a null object. The ts value sent is the index used to pick the
	 * BookUrls.hashKeys entry that SignEncoder encodes into sign, so the two always refer to the
	 * same key.
	 */
	private static void putCommonFields(JSONObject json, int actionId)
			throws JSONException {
		if (null != json) {
			json.put("actionid", actionId);
			json.put("sessionid", SessionManager.getSessionId());
			int ts = ViewUtils.getSignIndex();
			json.put("ts", ts);
			json.put("sign", new SignEncoder().encode(BookUrls.hashKeys[ts]));
			json.put("appversion", ApplicationInit.versionName);
			// The platform type is sent as the integer 4, not as a string.
			json.put("platformtype", Integer.parseInt("4"));
			json.put("ver", BookUrls.entryVersion);
			json.put("imei", DeviceUtils.getImei(ApplicationInit.appContext));
		}
	}

	/**
	 * Action 10001 is also the orginactionid on which SocketBroadcastManager marks the socket
	 * logged out.
	 */
	public static String buildConnectRequest() {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildDisconnectRequest() {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildEnterRoomRequest(String roomId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10003);
			json.put("roomid", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildRoomDetailRequest(String roomId, int roomType) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10004);
			json.put("roomid", roomId);
			json.put("roomtype", roomType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildLoadHistoryRequest(String roomId, int roomType,
			long lastMessageId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10005);
			json.put("roomid", roomId);
			json.put("roomtype", roomType);
			json.put("lastmessageid", lastMessageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * sendTag travels with the message; SocketBroadcastManager reads a sendtag back from replies
	 * whose orginactionid is 10006.
	 */
	public static String buildSendMessageRequest(String roomId, int roomType,
			String message, String sendTag) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10006);
			json.put("roomid", roomId);
			json.put("roomtype", roomType);
			json.put("message", message);
			json.put("sendtag", sendTag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * bookId must parse as a long; otherwise Long.parseLong throws NumberFormatException, which
	 * the JSONException catch does not handle, so it reaches the caller. roomtype is always 0
	 * here.
	 */
	public static String buildBookRoomRequest(String bookId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10007);
			json.put("resid", Long.parseLong(bookId));
			json.put("roomtype", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildLeaveRoomRequest(String roomId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10008);
			json.put("roomid", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildRoomListRequest() {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10009);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildUserRoomRequest(long userId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10010);
			json.put("userid", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The last read message id goes out under the key messageid, not lastmessageid as in
	 * buildLoadHistoryRequest.
	 */
	public static String buildMarkReadRequest(String roomId, long lastMessageId) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10011);
			json.put("roomid", roomId);
			json.put("messageid", lastMessageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildRoomStatusRequest(String roomId, int roomType) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10012);
			json.put("roomid", roomId);
			json.put("roomtype", roomType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * userMode is sent unchanged as isopen. The three push identifiers come from the
	 * PUSH_BIND_INFO preferences, and any identifier that was never stored is sent as an empty
	 * string.
	 */
	public static String buildPushBindRequest(int userMode) {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10013);
			json.put("isopen", userMode);
			SharedPreferences sharedPreferences = ApplicationInit.appContext
					.getSharedPreferences("PUSH_BIND_INFO", Context.MODE_PRIVATE);
			String[] pushMsgToken = new String[3];
			pushMsgToken[0] = sharedPreferences.getString(
					"PUSH_APP_ID", "");
			pushMsgToken[1] = sharedPreferences.getString(
					"PUSH_USER_ID", "");
			pushMsgToken[2] = sharedPreferences.getString(
					"PUSH_CHANNEL_ID", "");
			if (pushMsgToken.length == 3) {
				json.put("pushappid", pushMsgToken[0]);
				json.put("pushuserid", pushMsgToken[1]);
				json.put("pushchannelid", pushMsgToken[2]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Sends only the common fields, with no push identifiers.
	 */
	public static String buildPushUnbindRequest() {
		JSONObject json = new JSONObject();
		try {
			putCommonFields(json, 10014);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns true for "1" or for "true" in any casing, such as "TRUE", lowercased with the
	 * default locale; every other value gives false. A null value fails on toLowerCase, is logged
	 * and also gives false. ChatUser uses this for its integer flags.
	 */
	public static boolean parseBoolean(String value) {
		boolean r = false;
		try {
			if ("1".equals(value)
					|| "true".equals(value.toLowerCase(Locale.getDefault()))) {
				r = true;
			}
		} catch (Exception e) {
			Logger.e("$$  [parseBoolean]: " + value);
		}
		return r;
	}
}
