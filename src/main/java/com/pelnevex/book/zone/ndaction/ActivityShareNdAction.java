package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.wxapi.WXApiManager;
import com.pelnevex.booklib.log.Logger;

public class ActivityShareNdAction extends NdAction {

    private Activity activity;

    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        return handle(ndUrl, messageHandler, false);
    }

    @Override
    protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
        super.handle(ndUrl, messageHandler, false);
        activity = getActivity();
        if (activity == null || ndUrl == null) {
            return 0;
        }
        Bundle b = ndUrl.getExtras();
        if (b == null) {
            return 0;
        }
        ShareData data = (ShareData) b.getSerializable("share_data");
        if (null == activity || null == data) {
            return 0;
        }

        if (!WXApiManager.getInstance().isWxAppReady()) {
            ToastUtil.showMessage(2131362380);
            return 0;
        }
        switch (data.getFlags()) {
        case 0:
            showShareSetDialog(data);
            break;
        case 1:
            shareData(data, 1);
            break;
        case 2:
            shareData(data, 0);
            break;
        default:
            break;
        }
        return 0;
    }

    @Override
    public final String getActionName() {
        return "activityshare";
    }

    private void showShareSetDialog(ShareData data) {
        try {
            if (null == activity) {
                return;
            }
            View mShareSetView = activity.getLayoutInflater().inflate(2130903076, null);
            if (null == mShareSetView) {
                return;
            }
            DialogBuilder mShareSetDialog = new DialogBuilder(getActivity());
            mShareSetDialog.setView(mShareSetView);

            mShareSetDialog.setCancelable(false);
            mShareSetDialog.setCompact();

            final AlertDialog2 shareDialog = mShareSetDialog.create();
            mShareSetView.findViewById(R.id.layout_share_timeline).setOnClickListener(new ShareChoiceListener(this, shareDialog, data));
            mShareSetView.findViewById(R.id.layout_share_message).setOnClickListener(new ShareChoiceListener(this, shareDialog, data));
            mShareSetView.findViewById(R.id.layout_share_wb).setOnClickListener(new ShareChoiceListener(this, shareDialog, data));

            mShareSetView.findViewById(R.id.split_msg_wb).setVisibility(View.INVISIBLE);
            shareDialog.hideLeftSpacer();
            shareDialog.show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    void shareData(final ShareData data, final int scene) {
        final DrawableLoader loader = new DrawableLoader();
        if (data != null) {
            loader.submitTask(0, null, data.getContent(), 0, new ShareImageCallback(this, data, scene));
        }
    }
}
