/*
 * Parser for the readuserdo action. It stores the first comma part as "readuserdo_url" and copies
 * its query pairs onto the action. It takes "readuserdo_type" from the second part, or from an
 * "acttype" pair in the URL when there is no second part.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//解析readuserdo的参数
final class ReadUserDoParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {

        String[] args = TextUtils.split(params, ",");
        if (null != args && args.length > 0) {
            action.putParam("readuserdo_url", UrlUtil.parseValue(args[0]));
            NdActionRegistry.parseParams(action, args[0]);
            if (args.length >= 2) {
                // An explicit second part wins over any acttype in the URL.
                action.putParam("readuserdo_type", UrlUtil.parseValue(args[1]));
            } else {
                String urlStr = action.getParam("readuserdo_url");
                if (!TextUtils.isEmpty(urlStr)) {
                    String[] urlParams = TextUtils.split(urlStr, "&");
                    if (null != urlParams && urlParams.length > 0) {
                        for (String urlParam : urlParams) {
                            if (!TextUtils.isEmpty(urlParam) && urlParam.startsWith("acttype")) {
                                String[] keyValue = TextUtils.split(urlParam, "=");
                                if (null != keyValue && keyValue.length >= 2) {
                                    action.putParam("readuserdo_type", keyValue[1]);
                                }
                                // Stops at the first segment starting with "acttype", even when it
                                // has no value.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
