/*
 * Shares a ShareData item to WeChat as a webpage message in the scene given at construction.
 * doInBackground checks the item and its image URL, fills the title and description by scene, and
 * shrinks and encodes the thumbnail. It returns a ShareResult with 14 for no item, 12 for a bad
 * URL, 17 for a thumbnail over 32 KB and 10 when ready. onPostExecute sends only code-10 requests
 * through the owner's api, toasts the outcome and releases the owner's waiting indicator.
 */
package com.pelnevex.book.wxapi;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.book.share.account.ShareData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class ShareItemTask extends AsyncTask<Object, Void, Object> {

    /**
     * May be null, in which case the task ends with code 14.
     */
    private final ShareData shareItem;
    /**
     * A SendMessageToWX.Req scene value copied into req.scene as is; only the timeline value
     * changes how the text fields are filled.
     */
    private final int scene;

    final WeChatShare owner;

    ShareItemTask(WeChatShare weichatshare, ShareData shareItem, int scene) {
        super();
        owner = weichatshare;
        this.shareItem = shareItem;
        this.scene = scene;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        ShareResult shareResult = new ShareResult();
        if (shareItem != null) {
            // The image URL is both checked against the 10240-byte limit and used as the page
            // link, so an item without one fails with code 12.
            if(WeChatShare.fitsWxLimit(shareItem.getImageUrl())){
                final WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = shareItem.getImageUrl();
                final WXMediaMessage message = new WXMediaMessage(webpageObj);
                // On the timeline, getUrl becomes the title (512 bytes) with an empty
                // description. Other scenes use getTitle (512 bytes) as title and getUrl (1024
                // bytes) as description.
                if(scene == SendMessageToWX.Req.WXSceneTimeline){
                    message.title = WeChatShare.truncateUtf8(shareItem.getUrl(), 512);
                    message.description = "";
                }else{
                    message.title = WeChatShare.truncateUtf8(shareItem.getTitle(), 512);
                    message.description = WeChatShare.truncateUtf8(shareItem.getUrl(), 1024);
                }
                // The item's thumbnail is recycled in both branches below, so it cannot be drawn
                // after this task runs. Without a thumbnail, thumbData stays null and the size
                // check passes.
                Bitmap thumbBitmap = shareItem.getThumbnail();
                if (thumbBitmap != null) {
                    // each side is capped at 120 px on its own
                    int width = thumbBitmap.getWidth() < 120 ? thumbBitmap.getWidth() : 120;
                    int height = thumbBitmap.getHeight() < 120 ? thumbBitmap.getHeight() : 120;
                    // A 300x90 bitmap becomes 120x90, squeezed rather than scaled in proportion,
                    // while a 100x80 bitmap is encoded unchanged.
                    if (width != thumbBitmap.getWidth() || height != thumbBitmap.getHeight()) {
                        Bitmap mBitmap = Bitmap.createScaledBitmap(
                                thumbBitmap, width, height, true);
                        message.thumbData = BitmapUtils.toByteArray(mBitmap);
                        thumbBitmap.recycle();
                    } else {
                        message.thumbData = BitmapUtils.toByteArray(thumbBitmap);
                        thumbBitmap.recycle();
                    }
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = scene;
                req.transaction = WeChatShare.buildTransactionId("webpage");
                req.message = message;
                // 32 * 1024 = 32768 bytes. A larger encoded thumbnail yields code 17, which
                // onPostExecute only toasts and never sends, although the request is still stored.
                shareResult
                        .setErrCode(message.thumbData != null && message.thumbData.length > 32 * 1024 ? 17
                                : 10);
                shareResult.setData(req);
            }else {
                shareResult.setErrCode(12);
            }
        } else {
            shareResult.setErrCode(14);
        }
        return shareResult;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ShareResult shareResult = (ShareResult) result;
        if (shareResult != null) {
            // SHARE_DONE is 10, the same ready code the other tasks compare as a literal.
            if (shareResult.getErrCode() == ShareResult.SHARE_DONE) {
                final Object req = shareResult.getData();
                if (req != null && req instanceof BaseReq) {
                    if (owner.api != null
                            && owner.api.registerApp(WeChatShare.APP_ID)) {
                        shareResult.setErrCode(owner.api.sendReq((BaseReq) req) ? 0 : 1);
                    } else {
                        shareResult.setErrCode(1);
                    }
                }
            }
        } else {
            // A null result falls back to the default code -1, shown as the unsupported message.
            shareResult = new ShareResult();
        }
        if (shareResult != null) {
            switch (shareResult.getErrCode()) {
            case -1:
                // 不支持错误（发送失败时）
                ToastUtil.show(2131362388);
                break;
            case 1:
                // 错误（发送失败）
                ToastUtil.showLong(2131362385);
                break;
            case 12:
                // 链接太长，不能发送
                ToastUtil.show(2131362390);
                break;
            case 13:
              //|读取图书数据失败
                ToastUtil.showLong(2131361944);
                break;
            case 14:
            case 15:
            // 微信友链不能为空|文字内容不能为空
            {
                ToastUtil.show(2131362391);
            }
                break;
            case 16:
                // 分享到微信朋友圈失败
                ToastUtil.show(2131362389);
                break;
            case 17:
                // 分享到微信好友失败，提示:分享给微信好友的图片大小不能超过32K
                ToastUtil.show(2131362392);
                break;
            }
        }
        // ShareMenuActivity and ShareActivity hosts are closed after hiding progress; only the
        // first matching check runs.
        if(owner.activity != null
                && owner.activity instanceof BaseActivity){
            ((BaseActivity) owner.activity).hideWaiting();
        }else if(owner.activity != null
                && owner.activity instanceof ShareMenuActivity){
            ((ShareMenuActivity) owner.activity).hideWaiting();
            owner.activity.finish();
        }else if(owner.activity != null
                && owner.activity instanceof ShareActivity){
            ((ShareActivity) owner.activity).hideWaiting();
            owner.activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Only a BaseActivity host shows progress before the background work.
        if(owner.activity != null
                && owner.activity instanceof BaseActivity){
            ((BaseActivity) owner.activity).showWaiting(true, 1);
        }
    }
}
