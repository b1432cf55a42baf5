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
        activity.finishOnPause = false;
        activity.showLoading();
        switch (view.getId()) {
        case R.id.qq: {
            if (ShareMenuActivity.isReady(activity)) {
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
                    ShareMenuActivity.appendSource(activity.shareData, "&source=qq");
                }
            }
            break;
        }
        case R.id.sina: {
            if (ShareMenuActivity.isReady(activity)) {
                SinaShareHelper.share(activity, activity.shareData);
            }
            break;
        }
        case R.id.tencent: {
            if (ShareMenuActivity.isReady(activity)) {
                TencentShareHelper.share(activity, activity.shareData);
            }
            break;
        }
        case R.id.weixin: {
            if (ShareMenuActivity.isReady(activity)) {
                if (activity.shareData.isChecked()) {
                    activity.shareData.setChannel("weixin");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", activity.shareData);
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ShareMenuActivity.appendSource(activity.shareData, "&source=weixin");
                    ShareMenuActivity.shareWeixin(activity, activity.shareData, 0);
                }
            }
            break;
        }
        case R.id.weixin_circle: {
            if (ShareMenuActivity.isReady(activity)) {
                if (activity.shareData.isChecked()) {
                    activity.shareData.setChannel("weixinCircle");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", activity.shareData);
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    if (activity.shareData.isDone()) {
                        activity.shareData.setTitle(activity.shareData.getTitle() + "--" + activity.getString(2131361792));
                    }
                    ShareMenuActivity.appendSource(activity.shareData, "&source=weixin");
                    ShareMenuActivity.shareWeixin(activity, activity.shareData, 1);
                }
            }
            break;
        }
        case R.id.mail: {
            ShareMenuActivity.prepareShareData(activity.shareData);
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[] {});
            email.putExtra(Intent.EXTRA_TEXT, activity.shareData.getUrl());
            activity.startActivity(Intent.createChooser(email, null));
            activity.finish();
            break;
        }
        case R.id.logout: {
            if (AppConfig.getInstance().isLogin()) {
                ShareMenuActivity.handleLoginState(activity);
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
