/*
 * Prepares a WeChat timeline share of one book in the background and sends it on the main thread.
 * doInBackground validates the link, reads book details and loads or draws a 120x160 cover. It
 * stores a webpage request in a ShareResult with code 10; failed checks carry code 12 or 13
 * instead. onPostExecute sends a code-10 request through the owner's api, mapping success to 0 and
 * failure to 1. It then toasts any known error code and clears the owner's waiting state.
 */
package com.pelnevex.book.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookshelf.CoverImageManager;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

final class BookTimelineShareTask extends AsyncTask<Object, Void, Object> {

    private final String resId;
    private final String resType;
    private final String url;

    /**
     * The owner supplies the api for sending and the activity for progress and finishing; both are
     * read on the main thread.
     */
    final WeChatShare owner;

    /**
     * Argument order is resType before resId, and url is the link that becomes the shared page.
     */
    BookTimelineShareTask(WeChatShare weichatshare, String resType, String resId, String url) {
        super();
        owner = weichatshare;
        this.resType = resType;
        this.resId = resId;
        this.url = url;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        ShareResult shareResult = new ShareResult();
        // Null, empty or over-10240-byte links stop here with code 12; for example, 3500
        // three-byte characters make 10500 bytes and fail.
        if(WeChatShare.fitsWxLimit(url)){
            BookInfo bookInfo = WeChatShare.loadBookInfo(resType, resId, url);
            if(bookInfo != null){
                Bitmap coverBitmap = null;
                // The cover is downloaded again when the cached copy is missing, empty or older
                // than three days, with one retry. A null return means both attempts failed.
                File coverImageFile = WeChatShare.fetchCachedFile(bookInfo.getImageUrl(),
                        StoragePaths.getPath(
                                (new StringBuilder()).append(WeChatShare.weixinTempPath(resId)).append("/Cover.jpg").toString(), 20 * 1024 * 1024));
                if(coverImageFile != null && coverImageFile.exists()){
                    Bitmap temp = BitmapFactory.decodeFile(coverImageFile.getAbsolutePath());
                    // decodeFile returns null for a file it cannot decode, which leaves
                    // coverBitmap null for the generated fallback. The scaled copy is always
                    // 120x160 regardless of the source's aspect ratio.
                    if(temp != null){
                        coverBitmap = Bitmap.createScaledBitmap(temp, 120, 160, true);
                        // The full-size decode is recycled only when scaling produced a new
                        // bitmap; a source already at 120x160 comes back as the same object.
                        if(temp != coverBitmap){
                            temp.recycle();
                        }
                    }
                }
                if(coverBitmap == null){
                    // Falls back to a generated cover when the download fails or cannot be decoded.
                    coverBitmap = CoverImageManager.getInstance().createCover("", bookInfo.getBookName(), 120, 160);
                }

                final WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = bookInfo.getUrl();
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = WeChatShare.truncateUtf8(
                        String.format(
                                ApplicationInit.appContext.getResources().getString(
                                        2131362382).toString(), bookInfo.getBookName()), 512);
                message.description = WeChatShare.truncateUtf8(bookInfo.getIntroduction(), 1024);
                message.thumbData = BitmapUtils.toByteArray(coverBitmap);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // The transaction id is "webpage" followed by the current time in milliseconds.
                req.transaction = WeChatShare.buildTransactionId("webpage");
                req.message = message;
                shareResult.setErrCode(10); //have result object
                shareResult.setData(req);
            } else {
                shareResult.setErrCode(13); //failed to load book data
            }
        } else {
            shareResult.setErrCode(12); //url too large
        }
        return shareResult;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread. Only code 10 with a BaseReq payload is sent, and registerApp
        // must succeed first. The final code then picks the toast: 0 shows none, and a null result
        // shows the -1 message.
        super.onPostExecute(result);
        ShareResult shareResult = (ShareResult) result;
        if (shareResult != null) {
            if (shareResult.getErrCode() == 10) {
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
                // 分享到微信好友失败
                ToastUtil.show(2131362392);
                break;
            }
        }
        // ShareMenuActivity and ShareActivity hosts are finished after hiding progress, while a
        // BaseActivity host stays open. The checks run in order, so the first match wins.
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
        // Progress is shown only for a BaseActivity host, though onPostExecute hides it for the
        // other two types as well.
        if(owner.activity != null
                && owner.activity instanceof BaseActivity){
            ((BaseActivity) owner.activity).showWaiting(true, 1);
        }
    }
}
