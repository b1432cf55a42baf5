/*
 * Toggles the "sina" account binding from the settings screen. With a valid saved token it logs
 * out and resets the row to its logged-out look; otherwise it starts authorization when the
 * network check passes.
 */
package com.pelnevex.book.share;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.account.SinaPrefs;
import com.pelnevex.book.share.account.SinaShareHelper;

final class ShareSetClickListener implements View.OnClickListener {
    
    final ShareSetActivity activity;
    
    ShareSetClickListener(ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showWaiting(true, 1);
        // The token is reloaded from prefs on every click, so the check reflects what is stored
        // now. The waiting view is hidden here only on the logout path.
        activity.sinaManager = SinaPrefs.loadToken(activity);
        if (activity.sinaManager.isSessionValid()) {
            SinaShareHelper.logout(activity, false);
            activity.sinaManager = null;
            activity.sinaIcon.setImageResource(R.drawable.sina_out_icon);
            activity.sinaName.setText("");
            activity.sinaName.setVisibility(View.GONE);
            activity.sinaButton.setText(activity.getString(2131362592));
            ToastUtil.show(activity.getString(2131362596));
            activity.hideWaiting();
        } else if (activity.checkNetwork()) {
            SinaShareHelper.authorize(activity, null);
        }
    }

}
