package com.elvedor.android.protocol.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the pay server off the main thread and hands the reply to the shared
 * ResponseHandler on the main thread.
 *
 * The request is a JSON object {ActionID, MerchantID, AppID, SessionID, Content:{public fields}}
 * posted to the server's "Action.ashx"; the reply is {ResultCode, ErrorMsg, Data}, ResultCode 0
 * meaning done.
 */
public final class PayHttp {

	/**
	 * Turns the reply's Data into what the listener is handed.
	 */
	public interface Parser {
		Object parse(JSONObject reply) throws JSONException;
	}

	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
	private static Handler sMainHandler;

	private PayHttp() {
	}

	/**
	 * Sends the request; the listener of the given kind gets the parsed reply, or, when the
	 * server cannot be reached, the string id "i91pay_connect_to_server_failed" (null for the
	 * dynamic key, which then falls back to the saved config).
	 */
	public static void send(Context context, final int actionID, final Object content,
			final ResponseHandler.RequestKind kind, final ResponseHandler handler, final Parser parser) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final JSONObject body = new JSONObject();
		try {
			body.put("ActionID", actionID);
			body.put("MerchantID", PayConst.MERCHANTID);
			body.put("AppID", PayConst.APPID);
			body.put("SessionID", PayConst.SessionID);
			body.put("Content", toJson(content));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					JSONObject reply = new JSONObject(post(PayConst.getServerUrl() + "Action.ashx", body.toString()));
					result = parser.parse(reply);
				} catch (Exception e) {
					result = kind == ResponseHandler.RequestKind.GETDYNAMICKEY ? null
							: Integer.valueOf(MResource.getIdByName(appContext, "string", "i91pay_connect_to_server_failed"));
				}
				final Object answer = result;
				mainHandler().post(new Runnable() {
					@Override
					public void run() {
						handler.dispatch(kind, answer);
					}
				});
			}
		});
	}

	/**
	 * Parser for replies whose Data fills an entity of the given class.
	 */
	public static Parser entity(final Class<? extends ProtocolData.BaseProtocalData> cls) {
		return new Parser() {
			@Override
			public Object parse(JSONObject reply) throws JSONException {
				return ProtocolData.fromReply(cls, reply);
			}
		};
	}

	/**
	 * Parser for replies whose Data is text (the config or bank list XML); a refused request
	 * gives its BaseProtocalData.
	 */
	public static Parser text() {
		return new Parser() {
			@Override
			public Object parse(JSONObject reply) throws JSONException {
				if (reply.optInt("ResultCode", -1) != 0) {
					return ProtocolData.fromReply(ProtocolData.BaseProtocalData.class, reply);
				}
				return reply.optString("Data", "");
			}
		};
	}

	static synchronized Handler mainHandler() {
		if (sMainHandler == null) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}

	static JSONObject toJson(Object content) throws JSONException {
		JSONObject json = new JSONObject();
		if (content == null) {
			return json;
		}
		for (Field f : content.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				Object v = f.get(content);
				json.put(f.getName(), v == null ? JSONObject.NULL : v);
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return json;
	}

	static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
