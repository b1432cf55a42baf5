package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//微信分享解析
final class ShareWeixinParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        String[] temps = TextUtils.split(params, ",");
        if (null != temps && temps.length == 3) {
            action.putParam("res_type", UrlUtil.parseValue(temps[0]));
            action.putParam("book_id", UrlUtil.parseValue(temps[1]));
            action.putParam("url", UrlUtil.parseValue(temps[2]));
        }
    }
}
