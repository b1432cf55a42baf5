/*
 * Image pull callback that completes a share once its thumbnail is fetched. A non-null drawable
 * becomes the share's thumbnail bitmap. The item is then shared through WeChatShare with the
 * stored request id, whether or not an image came back.
 */
package com.pelnevex.book.zone.ndaction;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.wxapi.WeChatShare;

final class ShareImageCallback implements PullListener {
    private final ShareData shareItem;
    private final int requestId;
    final ActivityShareNdAction shareAction;

    ShareImageCallback(ActivityShareNdAction ndAction, ShareData shareData, int shareScope) {
        this.shareAction = ndAction;
        this.shareItem = shareData;
        this.requestId = shareScope;
    }

    @Override
    public void onPulled(int position, Drawable drawable, String url) {
        if (drawable != null) {
            // The cast is unchecked, so a non-null drawable must be a BitmapDrawable.
            this.shareItem.setThumbnail((((BitmapDrawable) drawable).getBitmap()));
        }
        WeChatShare.newInstance(this.shareAction.getActivity()).shareItem(this.shareItem, this.requestId);
    }
}
