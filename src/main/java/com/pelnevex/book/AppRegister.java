/*
 * Registers this app's WeChat app id with the WeChat SDK whenever the receiver gets a broadcast,
 * without checking the intent's action; any exception is logged instead of thrown.
 */
package com.pelnevex.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.book.wxapi.WeChatShare;
import com.pelnevex.booklib.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            if (api != null)
            {
                // 将该app注册到微信
                api.registerApp(WeChatShare.APP_ID);
            }
        } catch (Exception e)
        {
            Logger.error(e);
        }
    }

}
