/*
 * Payment result callback: after a successful payment it refreshes the side menu and, if the
 * payment started from a ShowInfoBrowserActivity, reloads that page. Each result, success or not,
 * is logged.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.booklib.log.Logger;
import com.elvedor.android.open.i91pay;

import java.util.Locale;

//支付时默认回调,刷新界面
final class PayResultCallback implements i91pay.IPayCallback {
    final NdActionDispatcher owner;
    /**
     * The activity the payment screen was opened on, which may be the one from the activity stack.
     */
    private Activity activity;

    public PayResultCallback(NdActionDispatcher ndactiondispatcher, Activity activity) {
        this.owner = ndactiondispatcher;
        this.activity = activity;
    }

    @Override
    public final void onPayCallback(int resultCode, String msg) {
        // Only result code 0 triggers the refresh and reload.
        if(resultCode == 0) {
            ShuCheng.refreshSlideMenuStatic();
            if(activity != null && activity instanceof ShowInfoBrowserActivity)
                ((ShowInfoBrowserActivity)activity).reloadPage2();
        }
       // Logged for every result code, with its message.
       Logger.debug(String.format(Locale.getDefault(), "Run91PayCallBack, resultCode=%d, errorMsg=%s", resultCode, msg));
    }

}
