package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

/**
 * One-click bank pay: the order goes to the one-click app.
 */
public class i91PayChooseMoneyOneClickActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "oneclick";
	}

	@Override
	protected String getPayType() {
		return "财付通";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_oneclick";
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
