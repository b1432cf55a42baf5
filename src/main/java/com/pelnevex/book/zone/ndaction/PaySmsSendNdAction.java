/*
 * Sends an SMS for "paysmssend" to the "phone" parameter with the "conent" parameter as its body.
 * Before sending, it registers a PaySmsReloadCallback in CallbackStack under the same broadcast
 * action that the sent PendingIntent carries. handle runs the base step and then forwards to
 * handleWebView with a null WebView and handler.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;

import java.util.List;

public class PaySmsSendNdAction extends NdAction {
	private static String loadProperty(String key) {
		// Maps null to "" and returns any other string unchanged, so sendTextMessage never
		// receives a null body.
		return key == null ? "" : key;
	}

	@Override
	public final String getActionName() {
		return "paysmssend";
	}

	@Override
	protected final int handle(NdActionUrl entity,
			ActionMessageHandler handler, boolean createNdl) {
		super.handle(entity, handler, createNdl);
		// The base handleWebView step also runs on this path, after the base handle step.
		return handleWebView(null, entity, null);
	}

	@Override
	protected final int handleWebView(WebView webview, NdActionUrl entity,
			ActionMessageHandler handler) {
		super.handleWebView(webview, entity, handler);
		if (entity == null) {
			return 0;
		}
		String addr = entity.getParam("phone");
		String body = entity.getParam("conent");
		if (!TextUtils.isEmpty(addr)) {
			try {
				// The callback is registered before any send, so it is already in the stack when
				// the sent broadcast arrives.
				CallbackStack.getInstance().register("com.pelnevex.book.actionSmsSend", new PaySmsReloadCallback(this, entity, webview));
				// 构造发送广播时的响应器
				Intent intentForBroadCast = new Intent("com.pelnevex.book.actionSmsSend");
				// The same broadcast PendingIntent, with request code 0 and flags 0, is used as
				// the sent-intent for every part.
				PendingIntent smsActionPendingIntent = PendingIntent.getBroadcast(getActivity(), 0,intentForBroadCast, 0);
				// 发送短信
				SmsManager smsManager = android.telephony.SmsManager.getDefault();
				// An empty or null body is sent once as "". A non-empty body is split by
				// divideMessage, and each part is sent separately to the same address with the
				// same PendingIntent.
				if (TextUtils.isEmpty(body)) {
					smsManager.sendTextMessage(addr, null, loadProperty(body),
							smsActionPendingIntent, null);
				} else {
					List<String> bodyList = smsManager.divideMessage(body);
					if (bodyList != null && !bodyList.isEmpty()) {
						for (String body_i : bodyList) {
							smsManager.sendTextMessage(addr, null, loadProperty(body_i), smsActionPendingIntent, null);
						}
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				ToastUtil.show(R.string.payment_sendfailed);
			}
		} else {
			// An empty or missing phone number sends nothing and shows a payment-error toast.
			ToastUtil.show(R.string.common_tips_payment_error);
		}
		return 0;
	}
}
