/*
 * Handles sign-in. The account and password fields are pre-filled from intent extras or stored
 * values, and the trimmed, non-empty input goes to i91PayLoginHelper, which reports back through
 * ILoginListener. On success the logged-in flag is set and RESULT_OK is returned to the caller.
 * Registration is started for result 9103, and the credentials it returns are filled in and used
 * to log in at once. A static helper downloads a file into app storage and returns its bytes.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.DownloadUtils;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.ILoginListener;

import java.io.File;
import java.io.FileInputStream;

public class Pay91LoginActivity extends BaseActivity implements ILoginListener{

	TextView mAccountTextView;
	TextView mPwdTextView;
    /**
     * Values from the intent or storage, then replaced by the values of each login attempt.
     */
    String mUserName;
    String mPassword;
    
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.mbtnLogin:
				Login();
				break;
			case R.id.mbtnSignin:
				Register();
				break;
			case R.id.msignForgotPassword:
				FindLoginPwd();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay91_login);
		
		initView();
		initEvent();
	}
	
	void initView() {
		mAccountTextView = (TextView) findViewById(R.id.mloginAccount);
		mPwdTextView = (TextView) findViewById(R.id.mloginPwd);
		Intent intent = getIntent();
		mUserName = intent.getStringExtra("userName");
		mPassword = intent.getStringExtra("userpassword");
		// Intent values are used only when both extras are present; otherwise the stored
		// "userName" and "password" are used, and only the non-empty ones are shown.
		if (mUserName == null || mPassword == null) {
			mUserName = Utils.getStringValue("userName");
			mPassword = Utils.getStringValue("password");
            if (!TextUtils.isEmpty(mUserName)) {
                mAccountTextView.setText(mUserName);
            }
            
            if (!TextUtils.isEmpty(mPassword)) {
                mPwdTextView.setText(mPassword);
            }
		}
		else {
			mAccountTextView.setText(mUserName);
            mPwdTextView.setText(mPassword);
		}
	}
	
	private void initEvent() {
		findViewById(R.id.mbtnLogin).setOnClickListener(onClickListener);
		findViewById(R.id.mbtnSignin).setOnClickListener(onClickListener);
		findViewById(R.id.msignForgotPassword).setOnClickListener(onClickListener);
	}

	
	final void Login(){
		String userName = mAccountTextView.getText().toString().trim();
		String password = mPwdTextView.getText().toString().trim();
		// Stored before validation, so they hold the input even when a check below rejects it.
		mUserName = userName;
		mPassword = password;
	    if (TextUtils.isEmpty(userName)) {
	        ToastHelper.shortDefaultToast(R.string.pay91_login_account_check);
	        return;
	    }  
	    if (TextUtils.isEmpty(password)) {
	        ToastHelper.shortDefaultToast(R.string.pay91_password_check);
	        return;
	    }
	    // This activity is passed twice; as the ILoginListener it receives onLoginSuccess or
	    // onLoginFailed.
	    i91PayLoginHelper.getInstance().Login(getApplication(), this, this, userName, password);
	
	}

	@Override
	public void onLoginSuccess() {
		Utils.setHasLogined(this, true);
        ToastHelper.shortDefaultToast(R.string.pay91_login_success);
		// Reports success to the activity that started this one for a result.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onLoginFailed(){

	}
	
	   /**
	    * Downloads from the URL in the system property elvedor.pay.downloadurl, or its built-in
	    * default, into "test.xxx" in the app files directory, then reads the file into an array
	    * sized by its length. If the download leaves no file, the length is 0 and opening the
	    * stream throws, so null is returned.
	    */
	   public static byte[] getInputByteArray() {  
		   String urlStrs = System.getProperty("elvedor.pay.downloadurl", "http://203.0.113.77:809/Api.ashx?d=1001&formtype=34");
	        File file = new File(ContextUtil.getContext().getFilesDir(), "test.xxx");  
	        // Deleting first keeps a failed download from returning bytes left by an earlier one.
	        if(file.exists()){
	        	file.delete();
	        }
	        System.out.println("downloand begin ...");
	        DownloadUtils.httpDownload(urlStrs,file.getPath());
	        System.out.println("downloand end ...");
	        byte[] buffer = null;  
	        FileInputStream fi = null;
	        try {  
	            buffer = new byte[(int) file.length()];  
	            fi = new FileInputStream(file);  
	            fi.read(buffer);  
	        } catch (Exception e) {  
	            System.out.println(e);  
	            buffer = null;
	        } finally {
	            if (fi != null) {
	                try {
	                    fi.close();
	                } catch (Exception e) {
	                    System.out.println(e);
	                }
	            }
	        }  
	        
	        return buffer;  
	    }  

	
	final void Register(){
	    Intent intent = new Intent(this, PhoneRegisterActivity.class);
        intent.putExtra("step", 0);
        // The registration result arrives in onActivityResult under request code 9103.
        startActivityForResult(intent, 9103);
	}
	
	final void FindLoginPwd(){
		Intent intent = new Intent(Pay91LoginActivity.this, WebViewActivity.class);
		intent.putExtra("title", getString(R.string.pay91_findpwd_url_title));
		intent.putExtra("url", "https://account.example/Web/getpassword.htm?appid=YOUR_APP_ID");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9103:
			// On RESULT_OK with data, the trimmed name and password are shown when non-empty,
			// focus moves to the password field, and a login starts with the returned values.
			if (resultCode == RESULT_OK && data != null) {
				String userName = data.getStringExtra("userName").trim();
				if(userName.length() > 0) {
                	mAccountTextView.setText(userName);
                	mPwdTextView.requestFocus();
                }
                String password = data.getStringExtra("userpassword").trim();
                if(password.length() > 0) {
                	mPwdTextView.setText(password);
                }
                i91PayLoginHelper.getInstance().Login(this.getApplication(), this, this, userName, password);
			}
			break;
		}
	}
}
