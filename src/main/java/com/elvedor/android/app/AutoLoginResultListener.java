/*
 * Handles the login reply for AutoLoginActivity. A successful account entity is copied into the
 * shared UserInfo singleton before the activity finishes, and any other outcome opens the
 * interactive login screen under request code 9100, whose result the activity handles.
 */
package com.elvedor.android.app;

import android.content.Intent;

import com.elvedor.android.protocol.ProtocolData.UserAccountEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnLoginListener;

class AutoLoginResultListener implements OnLoginListener {

    /**
     * The activity that created this listener, used to read the account, report success and start
     * screens.
     */
    final AutoLoginActivity activity;

    AutoLoginResultListener(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(Object result) {
        if (result instanceof UserAccountEntity) {
            UserAccountEntity userAccount = (UserAccountEntity) result;

            if (userAccount.result) {
                UserInfo.getInstance().mUserID = String.valueOf(userAccount.UserID);
                // Stores the plain account the activity read, not the encrypted value that was
                // sent.
                UserInfo.getInstance().mUserName = activity.mStrAccount;
                UserInfo.getInstance().mLoginToken = userAccount.LoginToken;
                UserInfo.getInstance().mCurrentVipLevel = userAccount.CurrentVipLevel;
                UserInfo.getInstance().mAccountTotalMoney = userAccount.AccountTotalMoney;
                UserInfo.getInstance().mAvoidPasswordStatus = userAccount.AvoidPasswordStatus;
                UserInfo.getInstance().mAvoidPasswordMoney = userAccount.AvoidPasswordMoney;
                UserInfo.getInstance().mPayPasswordStatus = userAccount.PayPasswordStatus;
                UserInfo.getInstance().mOpenAccountStatus = userAccount.OpenAccountStatus;

                activity.onLoginSuccess();
            } else {
                // The server turned down the stored credentials, so the user enters them again.
                Intent intent = new Intent(activity, Pay91LoginActivity.class);
                activity.startActivityForResult(intent, 9100);
            }
        } else {
            // Any reply that is not an account entity is cast to Integer for showResponseInfo, so
            // the handler is expected to deliver either an entity or an integer code.
            Intent intent = new Intent(activity, Pay91LoginActivity.class);
            activity.startActivityForResult(intent, 9100);

            activity.showResponseInfo((Integer) result);
        }
    }

}
