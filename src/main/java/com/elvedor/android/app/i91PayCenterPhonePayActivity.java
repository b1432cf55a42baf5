package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigs;

/**
 * Pays a fixed amount ("paymoney") by phone top-up card through the channel handed in
 * "payphoneoperators".
 */
public class i91PayCenterPhonePayActivity extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "phonecard";
	}

	@Override
	protected String getPayType() {
		return "手机充值卡";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_phone_card";
	}

	@Override
	protected PayConfigs.Channel getPayChannel() {
		Object channel = getIntent().getSerializableExtra("payphoneoperators");
		return channel instanceof PayConfigs.Channel ? (PayConfigs.Channel) channel : super.getPayChannel();
	}

	@Override
	protected void doPayAction() {
		PayConfigs.Channel channel = getPayChannel();
		if (channel != null) {
			doRequest(channel.PayType, channel.PayId);
		}
	}
}
