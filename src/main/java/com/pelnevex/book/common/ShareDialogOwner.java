package com.pelnevex.book.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.wxapi.WeChatShare;
import com.pelnevex.book.share.account.ShareData;

/**
 * The "invite friends" share: a button bound here opens the share dialog (InviteFriendClickListener),
 * whose entries share to WeChat (scene 0 a chat, 1 the timeline).
 */
public final class ShareDialogOwner {
    private static final ShareDialogOwner instance = new ShareDialogOwner();

    private ShareDialogOwner() {
    }

    public static ShareDialogOwner getInstance() {
        return instance;
    }

    /** A click on the view opens the share dialog over the activity. */
    public void bindView(Activity activity, View view) {
        if (view != null) {
            view.setOnClickListener(new InviteFriendClickListener(this, activity));
        }
    }

    /** Styles a share entry for the current skin. */
    public void applyTheme(Activity activity, TextView item) {
        SkinManager.getInstance().applySkin(item, SkinManager.FLAG_TEXT | SkinManager.FLAG_BUTTON, false);
    }

    public static void shareTo(Activity activity, ShareData shareData, int scene) {
        if (activity != null && shareData != null) {
            WeChatShare.newInstance(activity).shareItem(shareData, scene);
        }
    }
}
