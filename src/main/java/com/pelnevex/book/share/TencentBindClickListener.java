/*
 * Toggles the Tencent binding on the share settings screen when its button is tapped. It shows the
 * waiting indicator and makes sure the activity holds a client. If the stored authorization has
 * expired, it starts authorization, but only when the network check passes. Otherwise it logs out,
 * drops the client, resets the icon, name and button text to the unbound state, and hides the
 * indicator.
 */
package com.pelnevex.book.share;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.account.TencentShareHelper;
import com.pelnevex.book.share.tencent.TencentClient;

final class TencentBindClickListener implements View.OnClickListener {
	final ShareSetActivity activity;

	TencentBindClickListener(ShareSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showWaiting(true, 1);

		if (activity.qqManager == null)
			activity.qqManager = TencentShareHelper.createClient(activity);

		// 未授权时重新授权，已授权时解除绑定
		if (TencentClient.isAuthExpired(activity)) 
		{
			if (activity.checkNetwork()) 
			{
				TencentShareHelper.authorize(activity, null);
			}
		} else 
		{
			TencentShareHelper.logout(activity);
			activity.qqManager = null;
			activity.qqIcon.setImageResource(R.drawable.share_none);
			activity.qqName.setText("");
			activity.qqName.setVisibility(View.GONE);
			activity.qqButton.setText(activity.getString(R.string.ver_bind));
			ToastUtil.show(activity.getString(R.string.ver_unbind));
			activity.hideWaiting();
			
		}
	}
}
