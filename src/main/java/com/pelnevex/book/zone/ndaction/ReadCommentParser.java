package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

/**
 * 读取评论参数解析
 */
final class ReadCommentParser implements ActionParamHandler {

    @Override
    public final void fillParams(NdActionUrl action, String params) {

        if (!TextUtils.isEmpty(params)) {
            String[] temps = TextUtils.split(params, ",");
            if (null != temps && temps.length == 2) {
                action.setUrl(UrlUtil.parseValue(temps[0]));// URL
                NdActionRegistry.parseParams(action, temps[0]);
                action.putParam("comment_type", temps[1]);// 评论类型
            }
        }
    }
}
