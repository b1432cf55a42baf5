package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

/**
 * Phone top-up card: the card's pay page opens on the order.
 */
public class i91PayPhoneCardRechargeActivity extends i91PayChooseMoneyActivtiy {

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
	protected void doPayAction() {
		// Nothing is sent when the config has no channel of this name.
		PayConfigs.Channel channel = PayConfigReader.getInstance().getPayChannelItemByName(getPayType());
		if (channel != null) {
			doRequest(channel.PayType, channel.PayId);
		}
	}
}
