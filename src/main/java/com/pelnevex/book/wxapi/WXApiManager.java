/*
 * Holds one process-wide WeChat API object built from the application context. It reports whether
 * the WeChat app is installed and supports the API, and whether that support reaches the timeline
 * level.
 */
package com.pelnevex.book.wxapi;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.booklib.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WXApiManager {

    private IWXAPI api;
    
    /**
     * The instance is created on first access, when the holder class is initialised.
     */
    public static WXApiManager getInstance() {
        return WXApiManagerHolder.INSTANCE;
    }
    
    WXApiManager() {
        super();
        try {
            api = WXAPIFactory.createWXAPI(ApplicationInit.appContext, WeChatShare.APP_ID);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
    
    public final boolean isWxAppReady(){
        return (api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI());
    }

    public final boolean isTimelineSupported(){
        // The supported API level must also be at least 0x21020001.
        return (api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && api.getWXAppSupportAPI() >= 0x21020001);
    }
}
