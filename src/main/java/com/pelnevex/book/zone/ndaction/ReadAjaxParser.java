/*
 * Parser for the readajax action: the whole text is the URL, and its query pairs are also stored
 * on the action.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//readajax参数解析
final class ReadAjaxParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {
        // Empty text leaves the action unchanged.
        if (!TextUtils.isEmpty(params)) {
            action.setUrl(UrlUtil.parseValue(params));
            NdActionRegistry.parseParams(action, params);
        }
    }
}
