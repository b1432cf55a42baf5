/*
 * Routes a tap on a share-menu channel to its sharing path for ShareMenuActivity. Every tap first
 * clears finishOnPause and shows the waiting view. When shareData.isChecked() is true, the "qq",
 * "weixin" and "weixinCircle" channels tag the data with the channel name, pass it to
 * ShareActivity as the serializable "shareData" extra and finish the menu; when it is false they
 * share from here. The "sina" and "tencent" channels go to their helpers, mail opens a mailto
 * chooser, and SMS needs a logged-in user.
 */
package com.pelnevex.book.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.share.account.SinaShareHelper;
import com.pelnevex.book.share.account.TencentShareHelper;

final class ShareMenuClickListener implements View.OnClickListener {
    
    final ShareMenuActivity activity;
    
    ShareMenuClickListener(ShareMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Reset on every tap; only the unchecked "qq" branch sets it to true again.
        activity.finishOnPause = false;
        activity.showWaiting();
        switch (view.getId()) {
        case R.id.share_channel_qq: {
            // checkNetwork gates each network channel, and when it returns false the tap ends
            // after the two steps above.
            if (activity.checkNetwork()) {
                if (activity.shareData.isChecked()) {
                    activity.shareData.setChannel("qq");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", activity.shareData);
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.finishOnPause = true;
                    // The unchecked "qq" branch only tags the image url with its source and starts
                    // no request from here.
                    ShareMenuActivity.appendToImageUrl(activity.shareData, "&source=qq");
                }
            }
            break;
        }
        case R.id.share_channel_sina: {
            if (activity.checkNetwork()) {
                SinaShareHelper.share(activity, activity.shareData);
            }
            break;
        }
        case R.id.share_channel_tencent: {
            if (activity.checkNetwork()) {
                TencentShareHelper.share(activity, activity.shareData);
            }
            break;
        }
        case R.id.share_channel_weixin: {
            if (activity.checkNetwork()) {
                if (activity.shareData.isChecked()) {
                    activity.shareData.setChannel("weixin");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", activity.shareData);
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ShareMenuActivity.appendToImageUrl(activity.shareData, "&source=weixin");
                    // The second argument is 0 here and 1 in the "weixinCircle" branch, which
                    // tells the two targets apart.
                    activity.requestShareData(activity.shareData, 0);
                }
            }
            break;
        }
        case R.id.share_channel_weixincircle: {
            if (activity.checkNetwork()) {
                if (activity.shareData.isChecked()) {
                    activity.shareData.setChannel("weixinCircle");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", activity.shareData);
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // When isDone() is true, the title gets "--" and a looked-up string appended
                    // before the request.
                    if (activity.shareData.isDone()) {
                        activity.shareData.setTitle(activity.shareData.getTitle() + "--" + activity.getString(2131361792));
                    }
                    // Both WeChat targets use the same "&source=weixin" tag.
                    ShareMenuActivity.appendToImageUrl(activity.shareData, "&source=weixin");
                    activity.requestShareData(activity.shareData, 1);
                }
            }
            break;
        }
        case R.id.mail: {
            // appendSuffix is applied before getUrl is read as the mail body. The mail skips the
            // network check, names no recipients and finishes the menu right after starting the
            // chooser.
            ShareMenuActivity.appendSuffix(activity.shareData);
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[] {});
            email.putExtra(Intent.EXTRA_TEXT, activity.shareData.getUrl());
            activity.startActivity(Intent.createChooser(email, null));
            activity.finish();
            break;
        }
        case R.id.share_channel_sms: {
            // Without a login the menu just closes; shareBySms runs only for a logged-in user.
            if (AppConfig.getInstance().isLogin()) {
                activity.shareBySms();
            } else {
                activity.finish();
            }
            break;
        }
        default:
            break;
        }
    }
}
