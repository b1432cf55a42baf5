/*
 * Carries out logout after confirmation.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.sessionmanage.AccountHistory;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

final class LogoutConfirmListener implements DialogInterface.OnClickListener
{
    final ClickCounterListener owner;
    LogoutConfirmListener(ClickCounterListener et)
    { owner=et; }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // When getLoginInfo returns null, the click does nothing: no logout happens and the screen
        // stays open.
        final LoginListener logo = SessionHelper.getLoginInfo(owner.setting);
        if (logo != null)
        {
            final SettingEx sg = owner.setting;
            if (logo != null)
            {
                new AccountHistory();
                // The account, and its name when non-empty, are saved to history before the
                // session and cookies are cleared.
                AccountHistory.saveAccount(logo, sg);
                if (!TextUtils.isEmpty(logo.getAccountName()))
                {
                    AccountHistory.saveAccountName(logo.getAccountName(), sg);
                }
            }
            SessionManager.clearSession();
            //删除登录cookie
            CookieManager.getInstance().removeAllCookie();
            // The settings screen is closed before ShuCheng.logoutAndExit runs.
            owner.setting.finish();
            ShuCheng.logoutAndExit();
        }//==if (logo != null)
    }
}
