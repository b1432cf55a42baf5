/*
 * Parser for the readcomment action, whose text is "URL,commentType".
 */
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
            String[] args = TextUtils.split(params, ",");
            if (null != args && args.length == 2) {
                action.setUrl(UrlUtil.parseValue(args[0]));// URL
                NdActionRegistry.parseParams(action, args[0]);
                action.putParam("comment_type", args[1]);// 评论类型
            }
        }
    }
}
