package com.elvedor.android.channel.weixin;

import android.app.Activity;

import com.elvedor.android.channel.ChannelLauncher;
import com.elvedor.android.protocol.base.PayConst;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays through WeChat: the order goes to the WeChat app, whose answer comes back to the
 * handler when the pay screen is opened again with it.
 */
public class WeiXinPay {

	public static boolean excutePay(Activity activity, String parameter, IWXAPIEventHandler handler) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConst.WEIXINKEY);
		api.registerApp(PayConst.WEIXINKEY);
		if (api.handleIntent(activity.getIntent(), handler)) {
			return true;
		}
		return ChannelLauncher.launch(activity, WXAPIFactory.WX_PACKAGE, "weixinpay", parameter, true);
	}
}
