/*
 * Parser for the online read and listen actions. It splits the text on commas into a URL, a target
 * and an optional "guid:" value.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

import java.util.Locale;

final class ReadOnlineParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        // Empty text gives no parts, so nothing is set.
        String[] args = TextUtils.split(params, ",");
        if (null != args) {
            // With three or more parts the third is read only as a guid, e.g. "u,t,GUID:Ab" gives
            // guid_bytes "Ab". Parts after the third are ignored.
            if (args.length >= 3) {
                action.setUrl(UrlUtil.parseValue(args[0]));// URL
                action.setTarget(UrlUtil.parseValue(args[1]));
                String extra = UrlUtil.parseValue(args[2]);
                // The prefix check ignores letter case. substring(5) drops the five prefix
                // characters and keeps the value's case.
                if (!TextUtils.isEmpty(extra) && extra.toLowerCase(Locale.getDefault()).startsWith("guid:")) {
                    action.putParam("guid_bytes", extra.substring(5));
                }
            } else if (args.length >= 2) {//第二个参数可以是target，也可以是guid
                action.setUrl(UrlUtil.parseValue(args[0]));
                String targetOrGuid = UrlUtil.parseValue(args[1]);
                if (!TextUtils.isEmpty(targetOrGuid) && targetOrGuid.toLowerCase(Locale.getDefault()).startsWith("guid:")) {
                    action.putParam("guid_bytes", targetOrGuid.substring(5));
                } else {
                    action.setTarget(targetOrGuid);
                }
            } else if (args.length > 0) {//只有一项url参数
                action.setUrl(UrlUtil.parseValue(args[0]));
            }
        }
    }
}
