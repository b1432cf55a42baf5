/*
 * Location-permission tip whose preference key is "location". Every text is read from the
 * application context's resources, not from the context given to the constructor. Its title and
 * button texts are the same resources that PowerTip and SmsTip use.
 */
package com.pelnevex.book.permission;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * 位置权限提示
 *
 *
 */
final class LocationTip extends BaseTip {

    public LocationTip(Context context) {
        super(context);
    }

    @Override
    public final String getType() {
        return "location";
    }

    @Override
    public final String getTitle() {
        return ApplicationInit.appContext.getString(R.string.tip_permission);
    }

    @Override
    public final String getMessage() {
        return ApplicationInit.appContext.getString(R.string.tip_permission_location_text);
    }

    @Override
    public final String getPositiveText() {
        return ApplicationInit.appContext.getString(R.string.tip_permission_confirm_text);
    }

    @Override
    public final String getNegativeText() {
        return ApplicationInit.appContext.getString(R.string.tip_permission_cancel_text);
    }

}
