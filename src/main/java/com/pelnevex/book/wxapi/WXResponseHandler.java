/*
 * Handles WeChat callbacks for the entry activity: onResp toasts the result of a share, and onReq
 * routes incoming requests by type.
 */
package com.pelnevex.book.wxapi;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

final class WXResponseHandler implements IWXAPIEventHandler {

    final WXEntryActivity owner;

    WXResponseHandler(WXEntryActivity wxentryactivity) {
        super();
        owner = wxentryactivity;
    }

    @Override
    public final void onResp(BaseResp resp) {
        // A null response shows no toast but still reaches the cleanup below.
        if(resp != null){
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 发送成功
                ToastUtil.show(2131362383);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 发送取消
                ToastUtil.show(2131362384);
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 发送被拒绝
                ToastUtil.show(2131362385);
                break;

            // Any other code, such as a send error, gets a generic toast.
            default:
                ToastUtil.show(2131362386);
                break;
            }
        }
        // The owner is released, then message 0 is posted to its handler 300 ms later; this runs
        // whether or not a response was given.
        ViewUtils.release(owner);
        owner.handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public final void onReq(BaseReq req) {
        if(req != null){
            // Type values other than 3 and 4 are ignored, as is a type-4 request that is not a
            // ShowMessageFromWX.Req.
            switch (req.getType()) {
            case 3:
                // message requested by WeChat
                WXEntryActivity.returnToHome(owner);
                break;
            case 4:
                // message shown from WeChat
                if(req instanceof ShowMessageFromWX.Req){
                    WXEntryActivity.onResponseIgnored();
                }
                break;
            default:
                break;
            }
        }
    }
}
