/*
 * Shows the signed-in user's account screen: name, VIP level and balance read from the UserInfo
 * singleton, plus rows for recharging, switching password-free small payments on or off, and
 * changing or recovering passwords. initView and initEvent bind views and one shared click
 * listener in onCreate, and run again in onResume only while the public static mDataCleared flag
 * is true. Flipping the toggle opens a dialog whose confirm button encrypts the entered password
 * with the configured LocalKey, sends a small-pay request and dismisses itself.
 * mOnSmallPayListener then settles the toggle from mSmallToggleChecked and, on success, writes the
 * limit back into UserInfo. Password rows open WebViewActivity, two of them with a URL signed by
 * getPasswordUrl.
 */
package com.elvedor.android.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.MD5Utils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.ResponseHandler.OnSmallPayListener;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.login.SmallPayRequestInfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.CustomDialog;

/**
 * 用户帐户页面
 * 
 */
public class AccountActivity extends BaseActivity {

    View mNoPwdPayPanel;
    View mPasswordPanel;

    ToggleButton mToggleButton;
    View mModifyPayPwdLayout;
    View mFindPayPwdLayout;
    View mModifyLoginPwdLayout;
    TextView mModifyPayPwdTextView;

    /**
     * Password field of the close dialog; reassigned each time closeNoPwdPay builds a new dialog.
     */
    EditText mCancelassword;

    /**
     * Amount and password fields of the open dialog; reassigned by each openNoPwdPay call.
     */
    EditText mMoney;
    EditText mOkPassword;

    /**
     * Toggle state to apply if the pending small-pay request succeeds: the open dialog's confirm
     * sets true and the close dialog's confirm sets false. The response listener applies the
     * inverse on failure.
     */
    Boolean mSmallToggleChecked = false;
    /**
     * Limit last entered in the open dialog. It is copied into UserInfo only when the server
     * reports success.
     */
    double mAvoidPasswordMoney = 0.0f;
    /**
     * When true, onResume rebinds every view and handler and rereads the limit, then resets the
     * flag.
     */
    public static  boolean mDataCleared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
        initEvent();
        
        // Seeds the limit from UserInfo, because the success handler writes this field back even
        // after a close request, which never changes it.
        mAvoidPasswordMoney = UserInfo.getInstance().mAvoidPasswordMoney;
        mDataCleared = false;
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the rebuild happens only when the flag
        // asks for it.
        if (mDataCleared) {
            initView();
            initEvent();
            
            mAvoidPasswordMoney = UserInfo.getInstance().mAvoidPasswordMoney;
            mDataCleared = false;
        }
    }
    /**
     * Shared by every clickable row. account_nopwd_pay_layout is registered in initEvent but has
     * no case here, so clicks on it fall to default and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.account_nopwd_pay_toggle:
                    toggleNoPwdPay();
                    break;

                case R.id.account_recharge_layout:
                    recharge();
                    break;
                case R.id.account_modify_pay_pwd_layout:
                    modifyPayPwd();
                    break;
                case R.id.account_find_pay_pwd_layout:
                    findPayPwd();
                    break;
                case R.id.account_modify_login_pwd_layout:
                    modifyLoginPwd();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        mToggleButton = (ToggleButton) findViewById(R.id.account_nopwd_pay_toggle);
        // Only status 1 checks the toggle; any other value leaves it unchecked.
        if (UserInfo.getInstance().mAvoidPasswordStatus == 1) {
            mToggleButton.setChecked(true);

        } else {
            mToggleButton.setChecked(false);
        }
        mNoPwdPayPanel = findViewById(R.id.account_nopwd_pay_layout);
        mModifyPayPwdTextView = (TextView) findViewById(R.id.account_modify_pay_pwd_text);
        mModifyPayPwdLayout = findViewById(R.id.account_modify_pay_pwd_layout);
        mFindPayPwdLayout = findViewById(R.id.account_find_pay_pwd_layout);
        mModifyLoginPwdLayout = findViewById(R.id.account_modify_login_pwd_layout);
        mPasswordPanel = findViewById(R.id.account_password_panel);

        TextView userName = (TextView) this.findViewById(R.id.account_user_name);
        userName.setText(UserInfo.getInstance().mUserName);
        TextView level = (TextView) this.findViewById(R.id.account_vip_level);
        level.setText(UserInfo.getInstance().mCurrentVipLevel + " "
                + getString(R.string.account_vip_level_unit));
        TextView money = (TextView) this.findViewById(R.id.account_money);

        // Rounds to whole cents before formatting, e.g. 3.456 → 345.6 → 346 → "3.46".
        long moneyInt = Math.round(UserInfo.getInstance().mAccountTotalMoney * 100);
        money.setText(String.format("%.2f", moneyInt / 100.0));

        updateAccountInfo();
        updateNoPwdPayView();
        setTitle(getString(R.string.account_title));
    }

    private void updateNoPwdPayView() {
        // Padding is captured first and restored after each background change, because setting a
        // drawable background can replace the view's padding with the drawable's own.
        int left = mModifyLoginPwdLayout.getPaddingLeft();
        int right = mModifyLoginPwdLayout.getPaddingRight();
        int top = mModifyLoginPwdLayout.getPaddingTop();
        int bottom = mModifyLoginPwdLayout.getPaddingBottom();

        // With open-account status 0, only the login-password row stays visible, so it takes the
        // single-item background; otherwise it closes a group and takes the bottom-item
        // background.
        if (UserInfo.getInstance().mOpenAccountStatus == 0) {
            mModifyLoginPwdLayout.setBackgroundResource(R.drawable.account_item_bg_single);
            mModifyLoginPwdLayout.setPadding(left, top, right, bottom);
            mNoPwdPayPanel.setVisibility(View.GONE);
            mModifyPayPwdLayout.setVisibility(View.GONE);
            mFindPayPwdLayout.setVisibility(View.GONE);
        } else {
            mModifyLoginPwdLayout.setBackgroundResource(R.drawable.account_item_bg_bottom);
            mModifyLoginPwdLayout.setPadding(left, top, right, bottom);
            mNoPwdPayPanel.setVisibility(View.VISIBLE);
            mModifyPayPwdLayout.setVisibility(View.VISIBLE);
            mFindPayPwdLayout.setVisibility(View.VISIBLE);
            // With pay-password status 0, the row offers to set rather than modify, and the find
            // row is hidden even though the branch above made it visible.
            if (UserInfo.getInstance().mPayPasswordStatus == 0) {
                mModifyPayPwdTextView.setText(getString(R.string.account_set_pay_pwd));
                mFindPayPwdLayout.setVisibility(View.GONE);
            } else {
                mModifyPayPwdTextView.setText(getString(R.string.account_modify_pay_pwd));
                mFindPayPwdLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * May run again from onResume; each call simply replaces the same listener on the six views.
     */
    private void initEvent() {
        findViewById(R.id.account_recharge_layout).setOnClickListener(onClickListener);
        findViewById(R.id.account_nopwd_pay_layout).setOnClickListener(onClickListener);
        findViewById(R.id.account_nopwd_pay_toggle).setOnClickListener(onClickListener);
        findViewById(R.id.account_modify_pay_pwd_layout).setOnClickListener(onClickListener);
        findViewById(R.id.account_find_pay_pwd_layout).setOnClickListener(onClickListener);
        findViewById(R.id.account_modify_login_pwd_layout).setOnClickListener(onClickListener);
    }

    /**
     * Opens the recharge center with the user name passed as the order number and a zero amount.
     */
    final void recharge() {
        Intent intent = new Intent(this, i91PayRechargeCenterActivity.class);  
        intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);    
        intent.putExtra("paymoney", "0.0");    
        intent.putExtra("paymerchandise", "91豆");    
        startActivity(intent);
        
        
    }

    /**
     * Returns true only when the text parses and lies within 0 and the configured UpperLimit.
     * Empty or unparsable text (the exception is printed) returns false silently; out-of-range
     * values toast the bound and return false. E.g. limit 200: "150" is true, "250" toasts and is
     * false, "abc" is false.
     */
    final boolean checkAvoidPasswordMoneyValid(String moneyStr) {
        double money = 0.0;
        if (!TextUtils.isEmpty(moneyStr)) {
            try {
                money = Double.parseDouble(moneyStr);

                double largeMoney = PayConfigReader.getInstance().mAvoidPasswrod.UpperLimit;
                double smallMoney = 0.0;

                if (money < smallMoney) {
                    ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(), "string", "i91pay_input_money_too_few")), smallMoney));
                } else if (money > largeMoney) {
                    ToastHelper.shortDefaultToast(String.format(getString(MResource.getIdByName(getApplication(), "string", "i91pay_input_money_too_much")), largeMoney));
                }
                else
                {
                    return true;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The listener is registered before any dialog opens so the response reaches this screen. By
     * this point the ToggleButton has already flipped on click, so checked means the user asked to
     * enable.
     */
    final void toggleNoPwdPay() {
        LoginResponseManager.getInstance().getResponseHandler().setSmallPayRegisterListener(mOnSmallPayListener);
        if (mToggleButton.isChecked()) {
            openNoPwdPay();
        } else {
            closeNoPwdPay();
        }
    }

    private void openNoPwdPay() {
        View v = View.inflate(this, R.layout.dialog_open_nopwd_pay, null);
        final Dialog dialog = new CustomDialog(this, v);
        mMoney = (EditText) v.findViewById(R.id.nopwd_money_edit);
        mOkPassword = (EditText) v.findViewById(R.id.nopwd_password_edit);
        // When no pay password is set (status 0), the label asks for the login password instead;
        // the field is encrypted and sent the same way in both cases.
        if (UserInfo.getInstance().mPayPasswordStatus == 0) {
            ((TextView) v.findViewById(R.id.nopwd_password_label)).setText(MResource.getIdByName(getApplication(),
                    "string", "i91pay_login_pwd"));
        } else {
            ((TextView) v.findViewById(R.id.nopwd_password_label)).setText(MResource.getIdByName(getApplication(),
                    "string", "i91pay_account_pay_pwd"));
        }

        // Prefills the configured upper limit truncated to an integer, e.g. 200.9 becomes "200".
        int defaultMoney = (int) PayConfigReader.getInstance().mAvoidPasswrod.UpperLimit;
        mMoney.setText("" + defaultMoney);
        mMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Clears the text whenever it becomes exactly "0", e.g. typing 0 into an empty
            	// field or deleting the 5 from "50". The setText call re-enters the watcher with
            	// empty text, which matches nothing.
            	String text = s.toString();
            	if(text.length() == 1){
            		if(text.equals("0")){
            			mMoney.setText("");
            		}
            	}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
        });
        // Back, on key release, reverts the toggle because enabling was never confirmed. Returning
        // false still lets the dialog handle back and close.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mToggleButton.setChecked(false);
                }
                return false;
            }
        });
        // Outside taps are disabled because only back and cancel restore the toggle.
        dialog.setCanceledOnTouchOutside(false);
        Button okButton = (Button) v.findViewById(R.id.ok);
        Button cancelButton = (Button) v.findViewById(R.id.cancel);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recorded before validation; it is read only when a small-pay response arrives.
                mSmallToggleChecked = true;
                String moneyStr = mMoney.getText().toString();
                String payPassword = mOkPassword.getText().toString();

                // Checks run in order (amount empty, password empty, amount range), and any
                // failure leaves the dialog open for correction.
                if (TextUtils.isEmpty(moneyStr)) {
                    ToastHelper.shortDefaultToast(R.string.account_nopwd_money_empty);
                } else if (TextUtils.isEmpty(payPassword)) {
                    ToastHelper.shortDefaultToast(R.string.account_pay_pwd_empty);
                } else if (checkAvoidPasswordMoneyValid(moneyStr)) {
                    try {
                        // Encrypts the password with 3DES-CBC under the hex-decoded LocalKey and
                        // sends it as hex. If encoding throws, the click is abandoned and the
                        // dialog stays open.
                        payPassword = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,
                                payPassword.getBytes(),
                                RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	return;
                    }
                    // Held here, but committed to UserInfo only by the success response.
                    mAvoidPasswordMoney = Double.parseDouble(moneyStr);
                    SmallPayRequestInfo info = new SmallPayRequestInfo();
                    info.Content.mUserID = UserInfo.getInstance().mUserID;
                    info.Content.mAvoidPassword = 1;
                    info.Content.mMoney = mAvoidPasswordMoney;
                    info.Content.mPayPassword = payPassword;
                    // The header keeps SmallPayRequestInfo's default action ID; the close path
                    // sets one explicitly.
                    LoginRequestManager.getInstance().requestSmallPay(info, AccountActivity.this);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleButton.setChecked(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void closeNoPwdPay() {
        View v = View.inflate(this, R.layout.dialog_close_nopwd_pay, null);
        final Dialog dialog = new CustomDialog(this, v);
        mCancelassword = (EditText) v.findViewById(R.id.nopwd_close_password_edit);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back reverts the toggle to checked because disabling was never confirmed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mToggleButton.setChecked(true);
                }
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        Button okButton = (Button) v.findViewById(R.id.ok);
        Button cancelButton = (Button) v.findViewById(R.id.cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallToggleChecked = false;
                String payPassword = mCancelassword.getText().toString();

                if (TextUtils.isEmpty(payPassword)) {
                    ToastHelper.shortDefaultToast(R.string.account_pay_pwd_empty);
                } else {
                    try {
                        payPassword = RSAUtils.bytesToHexString(DesUtils.des3EncodeCBC(null,
                                payPassword.getBytes(),
                                RSAUtils.hexStringToBytes(PayConfigReader.getInstance().getPayConfigs().LocalKey)));
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	return;
                    }

                    SmallPayRequestInfo info = new SmallPayRequestInfo();
                    // Unlike the open path, this sets the header action ID and sends amount 0 with
                    // the avoid-password flag 0.
                    info.RequestHeader.mActionID = 120003;
                    info.Content.mUserID = UserInfo.getInstance().mUserID;
                    info.Content.mAvoidPassword = 0;
                    info.Content.mMoney = 0.0;
                    info.Content.mPayPassword = payPassword;
                    LoginRequestManager.getInstance().requestSmallPay(info, AccountActivity.this);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleButton.setChecked(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A BaseProtocalData result carries success or an error message. Any other result is cast to
     * Integer and treated as a response code for showResponseInfo, so it must be one.
     */
    private OnSmallPayListener mOnSmallPayListener = new OnSmallPayListener() {
        public void OnSmallPay(Object result) {
            if (result instanceof BaseProtocalData) {
                BaseProtocalData data = (BaseProtocalData) result;
                if (data.result) {
                    // After a close, mAvoidPasswordMoney is unchanged, so UserInfo gets its
                    // previous limit written back.
                    mToggleButton.setChecked(mSmallToggleChecked);
                    ToastHelper.shortDefaultToast(R.string.account_nopwd_set_success);
                    UserInfo.getInstance().mAvoidPasswordMoney = mAvoidPasswordMoney;
                } else {
                    // On failure the toggle returns to the state it had before the dialog, e.g. a
                    // failed enable unchecks it.
                    mToggleButton.setChecked(!mSmallToggleChecked);
                    ToastHelper.shortDefaultToast(data.errorMsg);
                }
            } else {
                Integer responseCode = (Integer) result;
                showResponseInfo(responseCode);
            }
        }
    };

    /**
     * The modify and find handlers open the same web view with a signed URL and differ only in
     * title and URL prefix.
     */
    final void modifyPayPwd() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(
                "title",
                getString(R.string.account_modify_pay_pwd));
        intent.putExtra("url", getPasswordUrl(PayConst.URL_MODIFY_PAY_PASSWORD));
        startActivity(intent);
    }

    final void findPayPwd() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.account_find_pay_pwd));
        intent.putExtra("url", getPasswordUrl(PayConst.URL_FIND_PAY_PASSWORD));
        startActivity(intent);
    }

    final void modifyLoginPwd() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(
                "title",
                getString(R.string.account_modify_login_pwd));
        intent.putExtra("url", "https://account.example/Web/getpassword.htm?appid=APP_ID");
        startActivity(intent);
    }

    private void updateAccountInfo() {
    }

    /**
     * The checksum is an MD5 over AppID, MerchantID, login token, SessionID, user ID and LocalKey,
     * concatenated in that order with no separators. The query carries every one of those values
     * except the key, plus the checksum. Reordering the concatenation changes the checksum.
     */
    private String getPasswordUrl(String urlPrefix) {
        String url = new String();
        String loginToken = UserInfo.getInstance().mLoginToken;
        MD5Utils md5 = new MD5Utils();
        String md5Result = md5.MD5_Encode(String.valueOf(PayConst.APPID)
                + PayConst.MERCHANTID + loginToken
                + PayConst.SessionID
                + UserInfo.getInstance().mUserID
                + PayConfigReader.getInstance().getPayConfigs().LocalKey);
        url = urlPrefix + "?AppID=" + PayConst.APPID + "&MerchantID=" + PayConst.MERCHANTID
                + "&LoginToken=" + loginToken + "&SessionId=" + PayConst.SessionID
                + "&Uin=" + UserInfo.getInstance().mUserID + "&Checksum=" + md5Result
                + "&CallbackUrl=&Header=0";
        return url;
    }

    private String getRechargeUrl() {
        String url = new String();
        // PayFlag is 1 when the named payment app package is installed and 0 otherwise.
        url = PayConst.URL_RECHARGECNTER + "?" + "LoginToken=" + UserInfo.getInstance().mLoginToken + "&PayFlag=" + (Utils.isAppInstalled(this, "com.alipay.android.app") ? 1 : 0);

        return url;
    }

}
