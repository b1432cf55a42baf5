/*
 * Tries to sign the user in silently from stored credentials on every resume, and falls back to
 * the interactive login screen when it cannot. Login reads the saved account and password,
 * encrypts each with triple DES in CBC mode under the configured local key, hex-encodes them, and
 * sends a request with action 110001 through the login request manager. The reply goes to
 * AutoLoginResultListener, which either fills the shared user info and calls onLoginSuccess or
 * opens the login screen under request code 9100. Any result returned under 9100 finishes this
 * activity, and RESULT_OK is passed on only when that screen succeeded.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.base.ResponseHandler.OnLoginListener;
import com.elvedor.android.protocol.login.LoginRequestInfo;
import com.elvedor.android.protocol.login.LoginRequestInfo.LoginRequestContent;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;

public class AutoLoginActivity extends BaseActivity {
    /**
     * Kept as a field because the result listener copies this plain account, not the encrypted
     * one, into the user info.
     */
    String mStrAccount = "";

    /**
     * Registered with the shared response handler before each request, so replies reach this
     * activity instance.
     */
    private OnLoginListener mLoginListener = new AutoLoginResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_login);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so each return to the foreground starts a new
        // login attempt.
        Login();
    }

    private void Login() {
        mStrAccount = Utils.getStringValue("userName");
        String strPassword = Utils.getStringValue("password");


        // An empty account or password skips the network call and opens the login screen instead;
        // 9100 is the request code that both onActivityResult and the listener use.
        if (TextUtils.isEmpty(mStrAccount)) {
            Intent intent = new Intent(this, Pay91LoginActivity.class);
            startActivityForResult(intent, 9100);
            ToastHelper.shortDefaultToast(R.string.login_account_empty);

        } else if (TextUtils.isEmpty(strPassword)) {
            Intent intent = new Intent(this, Pay91LoginActivity.class);
            startActivityForResult(intent, 9100);
            ToastHelper.shortDefaultToast(R.string.login_password_empty);

        } else {
            String username = "";

            try {
                username = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,
                        mStrAccount.getBytes(),
                        RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));

                strPassword = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,
                        strPassword.getBytes(),
                        RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener has to be set before the request is sent, so the shared handler routes
            // the reply back here.
            LoginResponseManager.getInstance().getResponseHandler().setLoginListener(mLoginListener);
            LoginRequestInfo request = new LoginRequestInfo();
            request.RequestHeader.mActionID = 110001;
            ((LoginRequestContent) request.Content).mUserName = username;
            ((LoginRequestContent) request.Content).mPassword = strPassword;
            ((LoginRequestContent) request.Content).mIPAddress = Deviceinfo.getPhoneIMEI();

            LoginRequestManager.getInstance().requestLogin(request, this);
        }
    }

    /**
     * Package-private so AutoLoginResultListener can report success, and RESULT_OK tells the
     * caller the user is signed in.
     */
    final void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9100:
                // Any other result still finishes this activity, leaving the default canceled
                // result.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            default:
                break;
        }
    }
}
