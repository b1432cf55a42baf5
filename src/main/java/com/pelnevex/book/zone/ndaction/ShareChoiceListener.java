/*
 * Click handler for a share dialog. The WeChat button shares with target 0 and the timeline button
 * with target 1, both through ActivityShareNdAction.shareData. The dialog passed in is dismissed
 * once a click is handled.
 */
package com.pelnevex.book.zone.ndaction;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.util.ViewUtils;

final class ShareChoiceListener implements View.OnClickListener {
    final ActivityShareNdAction activity;
    private AlertDialog2 dialog;
    private ShareData shareData;

    public ShareChoiceListener(ActivityShareNdAction activity, AlertDialog2 dialog, ShareData shareData) {
        this.activity = activity;
        this.dialog = dialog;
        this.shareData = shareData;
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when ViewUtils.isDebounced, keyed on the view's hash code with 1000,
        // returns true.
        if (ViewUtils.isDebounced(v.hashCode(), 1000)) {
            switch (v.getId()) {
                case R.id.share_to_wechat_btn:
                    activity.shareData(shareData, 0);
                    break;
                case R.id.share_to_timeline_btn:
                    activity.shareData(shareData, 1);
                    break;
                default:
                    break;
            }

            // Any accepted click, even on another view, closes the dialog; clearing the field
            // makes later clicks skip dismiss.
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

        }
    }

}
