package com.elvedor.android.app;

import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;

/**
 * Alipay: the order goes to the Alipay app.
 */
public class i91PayChooseMoneyAlipayActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayName() {
		return "alipay";
	}

	@Override
	protected String getPayType() {
		return "支付宝";
	}

	@Override
	protected String getTopTitle() {
		return "i91pay_alipay";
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
