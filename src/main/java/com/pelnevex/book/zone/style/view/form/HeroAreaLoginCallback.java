/*
 * After a successful login from the hero area, sets both refresh flags on the stored context. That
 * context must be a BaseStyleActivity, or the cast throws ClassCastException.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;

import com.pelnevex.book.zone.BaseStyleActivity;
import com.pelnevex.book.zone.account.LoginCallback;

final class HeroAreaLoginCallback implements LoginCallback {

    final HeroAreaLoginClickListener owner;

    /**
     * 上下文对象.
     */
    private final Context context;

    HeroAreaLoginCallback(HeroAreaLoginClickListener ownerListener, Context cxt) {
        owner = ownerListener;
        context = cxt;
    }

    @Override
    public final void logined() {
        BaseStyleActivity activity = (BaseStyleActivity)context;
        activity.setRefreshFlags(true, true);
    }
}
