/*
 * Click handler for one share-dialog entry. It drops repeat clicks and, for the two WeChat
 * entries, checks that WeChat is ready. It then starts the share with a target code and dismisses
 * the dialog.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.wxapi.WXApiManager;

final class ShareDialogClickListener implements View.OnClickListener {

    private Activity activity;

    private AlertDialog2 dialog;

    final ShareDialogOwner owner;

    private ShareData shareData;

    public ShareDialogClickListener(ShareDialogOwner shareDialogOwner, Activity activity,
            AlertDialog2 dia, ShareData data) {
        this.owner = shareDialogOwner;
        this.dialog = dia;
        this.shareData = data;
        this.activity = activity;
    }

    public void onClick(View view) {

        // isClickAllowed is keyed by the view's hash code with an interval argument of 1000, so
        // quick repeat taps on the same entry are dropped.
        if (!ViewUtils.isClickAllowed(view.hashCode(), 1000)) {
            return;
        }

        if ((R.id.share_wechat_category == view.getId() || R.id.share_wechat_to_friends_container == view
                .getId()) && !WXApiManager.getInstance().isWxAppReady()) {
            // When WeChat isn't ready, a toast is shown and the dialog stays open.
            ToastUtil.show(R.string.install_wechat_tips);
            return;
        }

        // share_wechat_category uses target code 0 and share_wechat_to_friends_container uses 1;
        // other entries share nothing.
        switch (view.getId()) {
            case R.id.share_wechat_category: {
                ShareDialogOwner.shareTo(activity, shareData, 0);
            }
                break;
            case R.id.share_wechat_to_friends_container: {
                ShareDialogOwner.shareTo(activity, shareData, 1);
            }
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
            // After this the listener holds no dialog, so later clicks skip the dismiss.
            dialog = null;
        }

    }
}
