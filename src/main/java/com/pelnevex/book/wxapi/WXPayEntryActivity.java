/*
 * WeChat pay screen built on the i91PayChooseMoneyActivtiy base. It names the weixin channel,
 * passes the matching configured channel to doRequest, and starts the WeChat payment from the
 * PayEntity parameters. It then turns the pay response into a success screen, a cancel toast or a
 * failure screen. It registers itself as the SDK event handler for the first intent and every new
 * one.
 */
package com.pelnevex.book.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvedor.android.app.i91PayChooseMoneyActivtiy;
import com.elvedor.android.channel.weixin.WeiXinPay;
import com.elvedor.android.protocol.ProtocolData.PayEntity;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs.Channel;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends i91PayChooseMoneyActivtiy implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, PayConst.WEIXINKEY).handleIntent(getIntent(), this);
	}

	@Override
	protected String getPayName() {
		return "weixin";
	}

	@Override
	protected String getPayType() {
		return "微信支付";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_weixin";
	}

	@Override
	protected void doPayAction() {
		// The channel is looked up by the display name that getPayType returns; if no configured
		// channel has that name, doRequest is never called.
		Channel i91Channel = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
		if (i91Channel != null) {
			doRequest(i91Channel.PayType, i91Channel.PayId);
		}
	}

	@Override
	protected void excuteWeixinPay(PayEntity data) {
		WeiXinPay.excutePay(this, data.Parameter, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		WXAPIFactory.createWXAPI(this, PayConst.WEIXINKEY).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(WXPayEntryActivity.class.getName(), "onReq, openid = " + req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(WXPayEntryActivity.class.getName(), "onPayFinish, errCode = " + resp.errCode);

		// pay call back (response type 5)
		if (resp.getType() == 5) {
			// Responses of any other type are only logged.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 支付成功
				Utils.gotoPaySuccessActivity(resp.errStr, this);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消支付
				ToastHelper.shortDefaultToast(MResource.getIdByName(getApplication(), "string",
						"i91pay_user_canceled"));
				break;
			default:
				// 支付失败
				Utils.gotoPayFailedActivity(resp.errStr, this);
				break;
			}
		}
	}
}
