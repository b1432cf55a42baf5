/*
 * Handles the two title-bar buttons of ShareActivity. The left button cancels, and the right
 * button sends the edited text to the platform chosen earlier and then closes the screen. Both
 * paths close in the same way: when the activity has a handler they post message 1200 after 150
 * ms, which ShareActivityHandler turns into hideWaiting and finish; otherwise they call those two
 * methods directly.
 */
package com.pelnevex.book.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.SinaShareHelper;
import com.pelnevex.book.share.account.TencentShareHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.wxapi.WeChatShare;

final class ShareActivityClickListener implements View.OnClickListener {
    
    final ShareActivity activity;
    
    ShareActivityClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_left:
            ViewUtils.hideKeyboard(activity.contentEdit);
            activity.setResult(Activity.RESULT_CANCELED);
            if (null != activity.handler) {
                activity.handler.sendEmptyMessageDelayed(1200, 150);
            } else {
                activity.hideWaiting();
                activity.finish();
            }
            break;
        case R.id.button_right:
            // The waiting view is shown before any check, and a blank text only hides it again, so
            // an empty message leaves the screen open.
            activity.showWaiting(1);
            String content = activity.getShareContent();
            if (!TextUtils.isEmpty(content)) {
                if (null != activity.shareData) {
                    // The edited text replaces the url field of shareData, so later readers of
                    // getUrl see the user's text.
                    activity.shareData.setUrl(content);
                    if ("sina".equals(activity.platform)) {
                        // For "sina" and "tengxun" the link is joined to the text with
                        // joinWithSpace before the helper call. The WeChat paths send the text
                        // alone, with 0 for "weixin" and 1 for "weixinCircle".
                        SinaShareHelper.fetchUserName(activity, ShareActivity.joinWithSpace(content, activity.shareData.getLink()));
                    } else if ("tengxun".equals(activity.platform)) {
                        TencentShareHelper.requestUserInfo(activity, ShareActivity.joinWithSpace(content, activity.shareData.getLink()));
                    } else if ("weixin".equals(activity.platform)) {
                        WeChatShare.newInstance(activity).shareText(content, 0);
                    } else if ("weixinCircle".equals(activity.platform)) {
                        WeChatShare.newInstance(activity).shareText(content, 1);
                    } else if ("qq".equals(activity.platform)) {
                        
                    }
                }
                
                // For "weixinCircle" the activity stays open with the waiting view up. Every other
                // platform value closes here with RESULT_OK, even when shareData is null.
                if (!"weixinCircle".equals(activity.platform)) {
                    ViewUtils.hideKeyboard(activity.contentEdit);
                    activity.setResult(Activity.RESULT_OK, null);
                    if (null != activity.handler) {
                        activity.handler.sendEmptyMessageDelayed(1200, 150);
                    } else {
                        activity.hideWaiting();
                        activity.finish();
                    }
                }
            } else {
            	activity.hideWaiting();
            }
            break;
        default:
            break;
        }
    }
}
