/*
 * Stores the first comma field, normalized, as "task_id"; extra fields are ignored and an empty
 * value sets nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;

final class TaskIdAction implements ActionParamHandler {

    @Override
    public void fillParams(NdActionUrl actionUrl, String actionValue) {
        if (!TextUtils.isEmpty(actionValue)) {
            String[] strs = TextUtils.split(actionValue, ",");
            if (null != strs && strs.length > 0) {
                actionUrl.putParam("task_id", UrlUtil.normalize(strs[0]));
            }
        }

    }
}
