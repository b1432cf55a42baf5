package com.elvedor.android.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.ToastHelper;

/**
 * Hands an order's pay parameter to the pay channel's app. Whether it was paid the pay server
 * tells later; an app that is missing leaves the payment unmade.
 */
public final class ChannelLauncher {

	private ChannelLauncher() {
	}

	/**
	 * Starts the channel app on "scheme:parameter"; false, with the host told the payment failed,
	 * when no app takes it.
	 */
	public static boolean launch(Context context, String packageName, String scheme, String parameter, boolean needQuit) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":" + Uri.encode(parameter == null ? "" : parameter)));
		intent.setPackage(packageName);
		intent.putExtra("needQuitOrNot", needQuit);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			String reason = context.getString(MResource.getIdByName(context, "string", "i91pay_pay_channel_unavailable"));
			i91pay.setResult(-1, reason);
			ToastHelper.shortDefaultToast(reason);
			return false;
		}
		context.startActivity(intent);
		return true;
	}
}
