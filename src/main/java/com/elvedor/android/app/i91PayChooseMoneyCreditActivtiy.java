package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

/**
 * Debit card: the bank's pay page opens on the order.
 */
public class i91PayChooseMoneyCreditActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "credit";
	}

	@Override
	protected String getPayType() {
		return "储蓄卡";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_debit_card";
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
