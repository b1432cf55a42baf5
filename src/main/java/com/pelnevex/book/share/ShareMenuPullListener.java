/*
 * Image-load callback that completes a WeChat item share. When the thumbnail fetch ends, it
 * attaches the bitmap to the stored shareData and sends the item with the shareType given at
 * construction.
 */
package com.pelnevex.book.share;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.wxapi.WeChatShare;

final class ShareMenuPullListener implements PullListener {
    
    final ShareMenuActivity activity;
    
    private final ShareData shareData;
    
    private final int shareType;
    
    ShareMenuPullListener(ShareMenuActivity activity, ShareData shareData, int shareType) {
        this.activity = activity;
        this.shareData = shareData;
        this.shareType = shareType;
    }

    @Override
    public final void onPulled(int ret, Drawable result, String key) {
        // A null drawable still shares, just without a thumbnail. A non-null one must be a
        // BitmapDrawable, or the cast throws before sharing.
        if (null != result) {
            shareData.setThumbnail(((BitmapDrawable) result).getBitmap());
        }
        WeChatShare.newInstance(activity).shareItem(shareData, shareType);
    }

}
