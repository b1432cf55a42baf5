/*
 * Shares plain text to WeChat in the scene chosen by the caller. doInBackground wraps non-empty
 * text in a text object and a request, returning code 10 with the request, or 14 when the text is
 * null or empty. onPostExecute registers the app, sends a code-10 request through the owner's api
 * and turns the outcome into 0 or 1. It then shows a toast for failure codes and hides or closes
 * the owner's activity.
 */
package com.pelnevex.book.wxapi;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.book.share.ShareMenuActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

final class TextShareTask extends AsyncTask<Object, Void, Object> {

    private final String text;
    /**
     * Passed straight into req.scene without a check.
     */
    private final int scene;

    final WeChatShare owner;

    TextShareTask(WeChatShare weichatshare, String text, int scene) {
        super();
        owner = weichatshare;
        this.text = text;
        this.scene = scene;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        ShareResult shareResult = new ShareResult();
        if(!TextUtils.isEmpty(text)){
            final WXTextObject textobj = new WXTextObject();
            textobj.text = text;
            final WXMediaMessage message = new WXMediaMessage(textobj);
            // The text object keeps the whole text, while the description gets a copy cut to 1024
            // UTF-8 bytes ending in an ellipsis. For example, 1000 three-byte characters (3000
            // bytes) become 340 characters plus the ellipsis, 1023 bytes.
            message.description = WeChatShare.truncateUtf8(text, 1024);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = scene;
            // The id is the "webpage" prefix plus the current time in milliseconds, as in the
            // webpage tasks.
            req.transaction = WeChatShare.buildTransactionId("webpage");
            req.message = message;
            shareResult.setErrCode(10); //have result object
            shareResult.setData(req);
        } else {
            shareResult.setErrCode(14); //text is empty
        }
        return shareResult;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ShareResult shareResult = (ShareResult) result;
        if (shareResult != null) {
            if (shareResult.getErrCode() == 10) {
                final Object req = shareResult.getData();
                if (req != null && req instanceof BaseReq) {
                    if (owner.api != null
                            && owner.api.registerApp(WeChatShare.APP_ID)) {
                        // The send result becomes 0 on success, which no case below matches, or 1
                        // on failure, which shows the send-failed toast.
                        shareResult.setErrCode(owner.api.sendReq((BaseReq) req) ? 0 : 1);
                    } else {
                        shareResult.setErrCode(1);
                    }
                }
            }
        } else {
            // A null result gets code -1 and shows the unsupported toast.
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
        // ShareMenuActivity and ShareActivity hosts are also finished, while a BaseActivity host
        // only hides progress; the first matching check wins.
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
        // Progress appears only for a BaseActivity host.
        if(owner.activity != null
                && owner.activity instanceof BaseActivity){
            ((BaseActivity) owner.activity).showWaiting(true, 1);
        }
    }
}
