package com.pelnevex.book.zone.ndaction;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.UrlUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CallSmsSendNdAction extends NdAction {
	String returnUrl;
	WebView webView;

	BroadcastReceiver smsSentReceiver = new CallSmsSendReceiver(this);

	@Override
	protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
		super.handle(ndUrl, messageHandler, globalMode);
		return 0;
	}

	@Override
	protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
		String phone = ndUrl.getParam("phone");
		String content = ndUrl.getParam("conent");
		int ret = 0;
		unregisterSmsReceiver(getActivity());
		try {
			try {
				getActivity().registerReceiver(smsSentReceiver,
						new IntentFilter(
								"com.pelnevex.book.zone.ndaction.CallSmsSend"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (getActivity() instanceof BaseActivity) {
				((BaseActivity)getActivity()).showWaiting(0);
			}

			SmsManager smsManager = SmsManager.getDefault();

			Intent itSend = new Intent("com.pelnevex.book.zone.ndaction.CallSmsSend");
			PendingIntent mSendPI = PendingIntent.getBroadcast(getActivity(),
					0, itSend, 0);

			// 如果短信息超长，要进行分隔
			ArrayList<String> msgs = smsManager.divideMessage(content);
			Iterator<String> it = msgs.iterator();
			while (it.hasNext()) {
				String msg = it.next();
				smsManager.sendTextMessage(phone, null, msg, mSendPI, null);
			}
			this.returnUrl = ndUrl.getParam("return_url");

			this.returnUrl = UrlUtil.normalizeUrl(ApplicationInit.baseUrl
					+ this.returnUrl);
			this.webView = webView;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	@Override
	public final String getActionName() {
		return "callsmssend";
	}

	void unregisterSmsReceiver(Context context) {
		try {
			context.unregisterReceiver(smsSentReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
