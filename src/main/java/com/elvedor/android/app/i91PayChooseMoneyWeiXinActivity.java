/*
 * Supplies the payment-choice screen's name, type and title strings; on pay, it looks up the
 * channel configured under the type string and requests payment with that channel's PayType and
 * PayId.
 */
package com.elvedor.android.app;

import android.os.Bundle;

import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs.Channel;

/**
 * 微信支付
 *
 */
public class i91PayChooseMoneyWeiXinActivity extends i91PayChooseMoneyActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPayName() {
		return "weixin";
	}

	@Override
	protected String getPayType() {
		return "\u5fae\u4fe1\u652f\u4ed8";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_weixin";
	}

	@Override
	protected void doPayAction() {
		// The lookup key is getPayType's string, so changing that string changes which configured
		// channel is used.
		PayConfigs.Channel weixin = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
		// A null result means no channel matched, and no request is sent.
		if(weixin != null){
			doRequest(weixin.PayType,weixin.PayId);
		}
	}
	
	private void gotoConstructionBank(int payType,int payId){
		doRequest(payType,payId);
	}
}
