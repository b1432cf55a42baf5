/*
 * Parser for the readusermessage action: it only copies the query pairs of the text onto the
 * action, and empty text does nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

//读取用户信息界面解析
final class ReadUserMessageParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {
        if (!TextUtils.isEmpty(params)) {
            NdActionRegistry.parseParams(action, params);
        }
    }
}
