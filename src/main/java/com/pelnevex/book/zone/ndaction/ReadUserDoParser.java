package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//解析readuserdo的参数
final class ReadUserDoParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        String[] temps = TextUtils.split(params, ",");
        if (null != temps && temps.length > 0) {
            action.putParam("readuserdo_url", UrlUtil.parseValue(temps[0]));
            NdActionRegistry.parseParams(action, temps[0]);
            if (temps.length >= 2) {
                action.putParam("readuserdo_type", UrlUtil.parseValue(temps[1]));
            } else {
                String urlStr = action.getParam("readuserdo_url");
                if (!TextUtils.isEmpty(urlStr)) {
                    String[] params2 = TextUtils.split(urlStr, "&");
                    if (null != params2 && params2.length > 0) {
                        for (String temp2 : params2) {
                            if (!TextUtils.isEmpty(temp2) && temp2.startsWith("acttype")) {
                                String[] temps3 = TextUtils.split(temp2, "=");
                                if (null != temps3 && temps3.length >= 2) {
                                    action.putParam("readuserdo_type", temps3[1]);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
