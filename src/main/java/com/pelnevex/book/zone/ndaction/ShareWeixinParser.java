/*
 * Parser for the WeChat share action, whose text is "resType,bookId,url".
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//微信分享解析
final class ShareWeixinParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        String[] args = TextUtils.split(params, ",");
        if (null != args && args.length == 3) {
            action.putParam("res_type", UrlUtil.parseValue(args[0]));
            action.putParam("book_id", UrlUtil.parseValue(args[1]));
            action.putParam("url", UrlUtil.parseValue(args[2]));
        }
    }
}
