package com.elvedor.android.channel.oneclick;

import android.content.Context;

import com.elvedor.android.channel.ChannelLauncher;
import com.elvedor.android.util.Const;

/**
 * Pays through the one-click bank app.
 */
public class OneClickPayHelper {

	public boolean excutePay(String parameter, Context context, boolean needQuit) {
		return ChannelLauncher.launch(context, Const.ONECLCIK_PACKAGE_NAME, "oneclickpay", parameter, needQuit);
	}
}
