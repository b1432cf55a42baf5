package com.elvedor.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Offers the newer pay app that the pay config names.
 */
public class UpgradeManager {

	/**
	 * Version of this pay app.
	 */
	public static final double VERSION = 1.0;

	private static UpgradeManager sInstance;

	public static synchronized UpgradeManager getInstance() {
		if (sInstance == null) {
			sInstance = new UpgradeManager();
		}
		return sInstance;
	}

	/**
	 * True when the config names a newer version; its download then opens.
	 */
	public boolean checkUpdateInfo() {
		ClientConfig client = PayConfigReader.getInstance().getPayConfigs().Client;
		Context context = ContextUtil.getContext();
		if (client == null || client.Ver <= VERSION || TextUtils.isEmpty(client.DownloadUrl) || context == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(client.DownloadUrl));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
