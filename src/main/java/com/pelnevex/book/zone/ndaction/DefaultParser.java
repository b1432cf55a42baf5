/*
 * Parser used for any action name the registry does not know: the text before the first comma
 * becomes the URL and the rest becomes the target.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.UrlUtil;

//解析action默认分支
final class DefaultParser implements ActionParamHandler {
    @Override
    public final void fillParams(NdActionUrl action, String params) {
        // A comma at index 0 counts as no comma, so ",x" becomes the URL ",x" with no target;
        // params must not be null.
        int i = params.indexOf(',');
        if (i <= 0) {
            action.setUrl(params);
        } else {
            action.setUrl(params.substring(0, i));
            action.setTarget(UrlUtil.parseValue(params.substring(i + 1)));
        }
    }
}
