package com.pelnevex.book.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

/**
 * The store's logout question. Confirming clears the session and the login cookies and hands the
 * page to load next back to the screen (result extra "logout_url").
 */
public final class LogoutDialogFactory {
    private LogoutDialogFactory() {
    }

    public static AlertDialog2 create(final Activity activity, final String url) {
        AlertDialog2 dialog = new DialogBuilder(activity).setTitle(R.string.dialog_title)
                .setMessage(R.string.dialog_logout_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        SessionManager.clearSession();
                        CookieManager.getInstance().removeAllCookie();
                        Intent data = new Intent();
                        if (!TextUtils.isEmpty(url)) {
                            data.putExtra("logout_url", url);
                        }
                        activity.setResult(Activity.RESULT_OK, data);
                        d.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
