package com.elvedor.android.channel.alipay;

import android.content.Context;

import com.elvedor.android.channel.ChannelLauncher;
import com.elvedor.android.util.Const;

/**
 * Pays through the Alipay app.
 */
public class AlipayHelper {

	public boolean excutePay(String parameter, Context context, boolean needQuit) {
		return ChannelLauncher.launch(context, Const.ALIPAY_PACKAGE_NAME, "alipays", parameter, needQuit);
	}
}
