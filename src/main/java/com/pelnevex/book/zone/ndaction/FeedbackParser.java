/*
 * Parser for the feedback action, which takes its whole parameter text as the URL.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

//意见反馈参数解析
final class FeedbackParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {
        // Empty text leaves the URL unset.
        if (!TextUtils.isEmpty(params)) {
            action.setUrl(UrlUtil.parseValue(params));
        }
    }
}
