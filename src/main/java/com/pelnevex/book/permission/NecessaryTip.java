/*
 * Basic-permission tip stored under the key "necessary". Unlike the other tips it uses a notice
 * title, an OK confirm text and the generic cancel text, all read from the application context's
 * resources rather than from the constructor's context.
 */
package com.pelnevex.book.permission;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * 基本权限提示
 *
 *
 */
final class NecessaryTip extends BaseTip {

    public NecessaryTip(Context context) {
        super(context);
    }

    @Override
    public final String getType() {
        return "necessary";
    }

    @Override
    public final String getTitle() {
        return ApplicationInit.appContext.getString(R.string.tip_notice);
    }

    @Override
    public final String getMessage() {
        return ApplicationInit.appContext.getString(R.string.tip_permission_necessary_text);
    }

    @Override
    public final String getPositiveText() {
        return ApplicationInit.appContext.getString(R.string.tip_permission_ok_text);
    }

    @Override
    public final String getNegativeText() {
        return ApplicationInit.appContext.getString(R.string.btn_text_cancel);
    }

}
