/*
 * Asks for a phone number and requests a verification code for it. onCreate reads a prefilled
 * number, a check type and a bind-location id from the launching intent, fills the input, and
 * hides the SMS row unless the check type is "1". It also attaches the back, confirm, clear,
 * focus, touch, text and keyboard-resize listeners. sendVerificationCode builds the URL from the
 * number and check type and sends it through the request helper, and its callback reports through
 * onSendResult, which either opens a help popup or shows a toast. The popup view and dialog are
 * created once and reused until onDestroy dismisses the dialog.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.common.widget.dialog.PopupDialog;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewSkin;
import com.pelnevex.netprotocol.SendVerificationCodeData;

/**
 * 
 * 功能: 输入手机号
 */
public class InputPhoneNumberActivity extends BaseActivity {
    
    /** 是否有输入焦点 */
    boolean inputFocused;
    
    EditText phoneInput;
    TextView hintView;
    TextView confirmButton;
    TextView linkView;
    /**
     * Help content that onSendResult builds lazily and then reuses; tipDismissView is its close
     * control.
     */
    View tipView;
    View tipDismissView;
    
    /** 手机号 */
    private String initialPhone;
    
    /** 帮助 */
    PopupDialog tipDialog;
    
    /** 请求数据 */
    private DataPullover requestHelper;
    
    /** 校验类型 */
    String checkType;
   
    /** 绑定位置id */
    String bindLocationId;
    
    /** 
     * 功能: 监听类
     */
    private View.OnClickListener clickListener = new InputPhoneNumberClickListener(this);
    
    /**
     * 弹出帮助框的监听器
     */
    View.OnClickListener tipClickListener = new InputPhoneNumberHelpClickListener(this);
    
    /**
     * Receives the delayed messages 1 and 4 that hideKeyboard and focusInput post.
     */
    Handler handler = new InputPhoneNumberHandler(this);
    
    /**
     * 功能: 清除输入焦点标记
     */
    void clearInputFocused() {
        inputFocused = false;
    }
    
    /** 
     * 功能: onCreate
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_input_phone_number);
        
        // 系统栏适配
        TranslucentBarHelper.setupActivity(this);
        TranslucentBarHelper.adjustDivider(findViewById(R.id.divide_line));
        TranslucentBarHelper.adjustContentView(findViewById(R.id.title_bar));
        
        // 输入的手机号
        initialPhone = getIntent().getStringExtra("phoneNumber");
        
        // 校验类型
        checkType = getIntent().getStringExtra("checktype");
        
        // 绑定位置id
        bindLocationId = getIntent().getStringExtra("bindLocationId");
        
        // 网络访问器
        requestHelper = new DataPullover();
        
        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        // The title is always the forgot-password string, whatever the check type.
        String titleString = getResources().getString(R.string.zone_forget_password);
        title.setText(titleString);
        
        // 返回按钮
        View back = findViewById(R.id.tv_back);
        back.setOnClickListener(clickListener);
        
        // 确认按钮
        confirmButton = (TextView)findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(clickListener);
        // Starts disabled, so nothing is sent before a listener enables it.
        confirmButton.setEnabled(false);
        
        // 手机号输入框
        phoneInput = (EditText)findViewById(R.id.input_phone_number);
        phoneInput.setOnFocusChangeListener(new InputPhoneNumberFocusListener(this));
        phoneInput.addTextChangedListener(new InputPhoneNumberTextWatcher(this));
        phoneInput.setOnTouchListener(new InputPhoneNumberTouchListener(this));
        // The number is filled after the text watcher is attached, so the watcher sees the
        // prefilled number. A null or empty extra leaves the field blank.
        if(!TextUtils.isEmpty(initialPhone)) {
            phoneInput.setText(initialPhone);
        }
        
        // 清除按钮
        View clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(new InputPhoneNumberClearListener(this));
        
        // 键盘监听
        MyLinearLayout keyboardLayout = (MyLinearLayout) findViewById(R.id.linear_layout);
        keyboardLayout.setOnResizeListener(new InputPhoneNumberSizeChangeListener(this));
        
        // 提示文字
        hintView = (TextView) findViewById(R.id.hint);
        
        // 校验类型不为1时隐藏短信视图
        if(!"1".equals(checkType)) {
            // "1".equals also covers a missing extra, so a null check type hides the SMS row as
            // well.
            findViewById(R.id.sms_layout).setVisibility(View.GONE);
        }
    }
    
    /** 
     * 功能: 发送验证码
     * 
     * @param phone
     *          手机号
     */    
    final void sendVerificationCode(String phone) {
        
        // 拼装URL  
        StringBuffer url = new StringBuffer(BookUrls.URL_SEND_VERIFICATION_CODE);

        // 手机号
        url.append("&mobile=").append(phone);
        // The number and check type are appended as given; a null check type becomes the text
        // "null".
        url.append("&checktype=").append(checkType);
        
        // 执行网络访问
        showWaiting(0);
        // Sent as an ACT request with code 7001, and the response is parsed into
        // SendVerificationCodeData. The result goes to InputPhoneNumberResultCallback.
        requestHelper.pullData(RequestType.ACT,
                7001,
                UrlUtil.buildUrl(url.toString()),
                SendVerificationCodeData.class,
                null,
                null,
                new InputPhoneNumberResultCallback(this),
                true);
    }

    /**
     * 功能: 处理发送验证码的结果
     *
     * @param code
     *          -1 弹出帮助框，-2 提示信息
     * @param message
     *          提示信息
     */
    void onSendResult(int code, String message) {
        // Code -1 opens the help popup and -2 shows the message as a centred toast; any other code
        // does nothing here.
        if (code == -1) {
            // The view is built only once, with the skin applied to the new view, and later calls
            // reuse it.
            if (tipView == null) {
                View view = View.inflate(this, R.layout.zone_phone_tip, null);
                ((TextView) view.findViewById(R.id.tip_title)).setText(getString(R.string.zone_phone_tip_title));
                ((TextView) view.findViewById(R.id.tip_content)).setText(getString(R.string.zone_phone_tip_content));
                TextView tipButton = (TextView) view.findViewById(R.id.tip_button);
                tipButton.setText(getString(R.string.zone_phone_tip_button));
                // The tip button uses tipClickListener, the help-click handler declared above.
                tipButton.setOnClickListener(tipClickListener);
                tipButton.setVisibility(View.VISIBLE);
                SkinManager.getInstance().applySkin(ViewSkin.class, view);
                tipView = view;
                tipDismissView = tipView.findViewById(R.id.tip_close);
            }
            // A single PopupDialog is created on first use and kept in the field for later calls.
            if (tipDialog == null) {
                tipDialog = new PopupDialog(this);
            }
            // tipDismissView is passed so the popup can close from its close control.
            tipDialog.show(tipView, tipDismissView);
        } else if (code == -2) {
            ToastUtil.showWithGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
        }
    }

    /** 
     * 功能: 隐藏键盘
     */    
    final void hideKeyboard() {
        ViewUtils.hideSoftInput(phoneInput);
        
        handler.sendEmptyMessageDelayed(1, 200);
    }
    
    /**
     * 功能: 滚动到底部并让输入框获取焦点
     */
    void focusInput() {
        inputFocused = true;
        ((ScrollView) findViewById(R.id.title_bar)).fullScroll(View.FOCUS_DOWN);
        // The null check lets a focus request made before onCreate finishes skip the field while
        // still scheduling message 4.
        if (phoneInput != null) {
            phoneInput.requestFocus();
        }
        handler.sendEmptyMessageDelayed(4, 100);
    }
    
    /** 
     * 功能: 退出指定操作
     */
    @Override
    protected boolean finishSpecify() {
        hideKeyboard();
        return true;
    }
    
    @Override
    protected void onDestroy() {
        
        // 帮助信息
        if (tipDialog != null) {
            // The popup is dismissed and released first, then pending requests are cancelled.
            tipDialog.dismiss();
            tipDialog = null;
        }
        
        // 网络访问器
        if (requestHelper != null) {
            requestHelper.cancelAll();
            requestHelper = null;
        }
        
        super.onDestroy();
    }
    
    /** 
     * 功能: 处理Activity的结果
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        // Only request code 1 with RESULT_OK, and only with non-empty input, resends the code
        // using the current text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())) {
                
                // 发送验证码
                sendVerificationCode(phoneInput.getText().toString());
            }
        }
    }
    
}
