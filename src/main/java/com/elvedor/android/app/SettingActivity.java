/*
 * Settings screen that wires each row of the settings layout to one action: dialling the service
 * number, checking for upgrades, opening the version-info page, opening feedback, or logging out.
 * onCreate and onResume both funnel through initView, which finds the phone text view, sets the
 * title, attaches the shared click listener and fills in the number. The static mDataCleared flag
 * is the only way to make an already-created screen rebuild itself on resume. callServicePhone
 * reads the number back from the text view that updateServicePhone filled, so those two must run
 * in that order.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.util.Const;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.UpgradeManager;
import com.elvedor.android.util.Utils;

public class SettingActivity extends BaseActivity {
    private TextView mServicePhoneTextView;

    /**
     * Public and static so code outside this activity can set it; onResume consumes it by
     * re-running initView once and clearing it.
     */
    public static boolean mDataCleared = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.setting_layout);
        initView();
        // Cleared after the first initView because a fresh screen is already up to date, so a set
        // flag left over from before does not trigger a second rebuild on the first onResume.
        mDataCleared = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a true flag rebuilds the views; an ordinary resume keeps the existing ones.
        if (mDataCleared) {
            initView();
            mDataCleared = false;
        }
    }

    private void initView() {
        mServicePhoneTextView = (TextView) findViewById(R.id.service_phone);

        setTitle(getString(R.string.setting));

        // Listeners are attached before the number is filled, and both happen on every initView,
        // so a rebuild re-binds the same listener instance.
        initEvent();
        updateServicePhone();
    }

    private void initEvent() {
    	// The header row shares the listener but has no case in onClick, so clicking it does
    	// nothing.
    	findViewById(R.id.setting_header_layout).setOnClickListener(onClickListener);
    	findViewById(R.id.phone_layout).setOnClickListener(onClickListener);
    	findViewById(R.id.check_upgrade_layout).setOnClickListener(onClickListener);
    	findViewById(R.id.version_info_layout).setOnClickListener(onClickListener);
    	findViewById(R.id.fee_back_layout).setOnClickListener(onClickListener);
    	findViewById(R.id.login_quit_layout).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id; any id without a case falls through the switch silently.
            switch (v.getId()) {
                case R.id.phone_layout:
                {
                	callServicePhone();
                }
                break;
                case R.id.check_upgrade_layout:
                {
                	checkUpdate();
                }
                break;
                case R.id.version_info_layout:
                {
                	showVersionInfo();
                }
                break;
                case R.id.fee_back_layout:
                {
                	feedBack();
                }
                break;
                case R.id.login_quit_layout:
                {
                	quitSafely();
                }
                break;
            }
        }
    };

    private void updateServicePhone() {
        // This text is also the source of the dial number in callServicePhone.
        mServicePhoneTextView.setText("0000-00000000");
    }

    final void checkUpdate(){
    	// A false result from the upgrade manager means there is nothing newer, so only that case
    	// shows a toast here.
    	if (!UpgradeManager.getInstance().checkUpdateInfo()) {
    		ToastHelper.shortDefaultToast(R.string.no_new_version_update);
    	}
    }

    final void showVersionInfo(){
    	gotoWebViewActivity(Const.URL_VERSION_INFO, getString(R.string.version_intro));
    }

    final void feedBack(){
    	// The body is a single form-style pair; a null token concatenates as the text "null".
    	String postData = new String("LoginToken=");
    	postData += UserInfo.getInstance().mLoginToken;

    	Intent intent = new Intent(this, FeedBackActivity.class);
    	// The URL and the token bytes are handed over as extras under the keys "url" and
    	// "postData"; getBytes uses the platform default charset.
    	intent.putExtra("url", "http://192.168.255.15:8081/FeedBack");
    	intent.putExtra("postData", postData.getBytes());
    	startActivity(intent);
    }

    final void quitSafely(){
    	// The user name is read before setHasLogined and written back after it, so it stays stored
    	// across the logout while the password is set to an empty string.
    	String userName = Utils.getStringValue("userName");
    	Utils.setHasLogined(this, false);
    	Utils.setStringValue("userName", userName);
    	Utils.setStringValue("password", "");

        ToastHelper.shortDefaultToast(R.string.safely_quit);
        Intent intent = new Intent(this, Pay91LoginActivity.class);
        // The login screen is started from the static MainActivity instance with request code
        // 9100, so its result goes to that activity rather than to this one.
        MainActivity.MainActivity.startActivityForResult(intent, 9100);
    }
    
    final void callServicePhone(){
    	String mobileNum = mServicePhoneTextView.getText().toString();
    	// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
    	// the call.
    	Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobileNum));
    	startActivity(callIntent);
    }
    
    /**
     * Ends the current process by killing its own pid.
     */
    private static void terminateProcess(){
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
