/*
 * Parser for the searchbook action: it takes the first comma part as the keyword.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

import java.net.URLDecoder;

//解析searchbook的参数
final class SearchBookParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        String[] args = TextUtils.split(params, ",");
        if (null != args && args.length > 0) {
            // Splitting comes before decoding, so an encoded comma "%2C" stays inside the keyword.
            // Parts after the first are ignored.
            action.putParam("keyword", UrlUtil.parseValue(URLDecoder.decode(args[0])));
        }
    }
}
