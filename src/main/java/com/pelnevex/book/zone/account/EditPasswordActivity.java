/*
 * Sets a first password or changes an existing one. onCreate chooses the title by whether the
 * session already has a password and hides the old-password row when it does not, then attaches
 * the input, save, clear and keyboard-resize listeners. submitPasswordChange checks the length,
 * encrypts and URL-encodes the passwords into the request URL, and sends it through the request
 * helper. The result callback reports back through onEditResult, which refreshes the detail screen
 * and shows either the server's message or a default one. Keyboard hiding and focusing post
 * delayed messages to the handler.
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
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.CryptoUtil;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.netprotocol.EditAccountData;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 功能: 设置或修改密码
 */
public class EditPasswordActivity extends BaseActivity {

    /** 是否有输入焦点 */
    boolean inputFocused;

    EditText oldPasswordInput;

    EditText newPasswordInput;
    
    /**
     * Its visibility decides whether the old password is required by isInputComplete and sent by
     * submitPasswordChange.
     */
    View oldPasswordLayout;
    
    TextView saveButton;
    
    /**
     * Chooses which field focusInput focuses. The default, true, selects the old-password field.
     */
    boolean focusOldPassword = true;

    private DataPullover requestHelper;

    /**
     * 功能: 监听类
     */
    private View.OnClickListener clickListener = new EditPasswordClickListener(this);

    /**
     * Receives the delayed messages 1 and 4 that hideKeyboard and focusInput post.
     */
    Handler handler = new EditPasswordHandler(this);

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
        setContentView(R.layout.zone_account_edit_password);

        // 系统栏适配
        TranslucentBarHelper.setupActivity(this);
        TranslucentBarHelper.adjustDivider(findViewById(R.id.divide_line));
        TranslucentBarHelper.adjustContentView(findViewById(R.id.title_bar));

        // 网络访问器
        requestHelper = new DataPullover();

        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        // The set-password title is used when the session reports no password, and the
        // modify-password title otherwise.
        if(!SessionManager.hasPassword()) {
            title.setText(getResources().getString(R.string.zone_set_password));
        } else {
            title.setText(getResources().getString(R.string.zone_modify_password));
        }
        
        // 返回按钮
        View back = findViewById(R.id.tv_back);
        back.setOnClickListener(clickListener);

        // 保存按钮
        saveButton = (TextView)findViewById(R.id.tv_save);
        saveButton.setOnClickListener(clickListener);
        // Starts disabled, so nothing is submitted before a listener enables it.
        saveButton.setEnabled(false);
        
        oldPasswordLayout = findViewById(R.id.old_pwd_layout);
        // With no existing password, the old-password row is removed from the layout, and the
        // later checks read this visibility.
        if(!SessionManager.hasPassword()) {
            oldPasswordLayout.setVisibility(View.GONE);
        }

        // 旧密码输入框
        oldPasswordInput = (EditText) findViewById(R.id.old_pwd_input);
        oldPasswordInput.setOnFocusChangeListener(new EditPasswordOldPwdFocusListener(this));
        oldPasswordInput.addTextChangedListener(new EditPasswordOldPwdTextWatcher(this));
        
        // 新密码输入框
        newPasswordInput = (EditText) findViewById(R.id.new_pwd_input);
        newPasswordInput.setOnFocusChangeListener(new EditPasswordNewPwdFocusListener(this));
        newPasswordInput.addTextChangedListener(new EditPasswordNewPwdTextWatcher(this));
        
        // 清除按钮
        View clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(new EditPasswordClearListener(this));

        // 键盘监听
        MyLinearLayout keyboardLayout = (MyLinearLayout) findViewById(R.id.linear_layout);
        keyboardLayout.setOnResizeListener(new EditPasswordSizeChangeListener(this));
    }

    /**
     * 功能: 必填的密码是否都已输入
     */
    boolean isInputComplete() {
        // With the old-password row visible, both fields must be non-empty; otherwise only the new
        // one must be. For example, a visible row with old "" and new "abc123" gives false, while
        // a hidden row with new "abc123" gives true.
        return oldPasswordLayout != null && oldPasswordLayout.getVisibility() == View.VISIBLE
                ? oldPasswordInput != null && !TextUtils.isEmpty(oldPasswordInput.getText().toString())
                && newPasswordInput != null && !TextUtils.isEmpty(newPasswordInput.getText().toString())
                : newPasswordInput != null && !TextUtils.isEmpty(newPasswordInput.getText().toString());
    }

    /**
     * 功能: 提交新密码
     * 
     * @throws Exception
     */
    final void submitPasswordChange() throws Exception {

        if(oldPasswordInput != null && newPasswordInput != null) {

            String newPassword = "";
            if(newPasswordInput.getText() != null && newPasswordInput.getText().toString() != null) {
                newPassword = newPasswordInput.getText().toString();
            }

            // 新密码不为空时不能少于6位
            if(!TextUtils.isEmpty(newPassword) && newPassword.length() < 6) {
                ToastUtil.show(R.string.zone_password_length_least, Toast.LENGTH_SHORT);
                newPasswordInput.requestFocus();
                return;
            }
            
            // 加密新密码
            newPassword = CryptoUtil.getInstance().encrypt("ENCRYPTION_KEY", newPassword);
            
            // 拼装URL
            StringBuffer url = new StringBuffer(BookUrls.URL_EDIT_PASSWORD);
            // The old password is added only when the session has one and its row is shown, which
            // matches the rule in isInputComplete.
            if(SessionManager.hasPassword() && oldPasswordLayout.getVisibility() == View.VISIBLE) {
                String old = oldPasswordInput.getText().toString();
                old = CryptoUtil.getInstance().encrypt("ENCRYPTION_KEY", old);
                // The encrypted old password is URL-encoded as UTF-8 so it travels as a single
                // query value.
                url.append("&oldpsw=").append(UrlEncoder.encode(old, "utf-8"));
            }
            url.append("&newpsw=").append(UrlEncoder.encode(newPassword, "utf-8"));
            
            // 执行网络访问
            showWaiting(0);
            // This final copy lets the callback constructed below receive the encrypted new
            // password.
            final String newPsw = newPassword;
            // Sent as an ACT request with code 7001, and the response is parsed into
            // EditAccountData. The result arrives at EditPasswordResultCallback, which holds this
            // activity.
            requestHelper.pullData(RequestType.ACT,
                    7001, UrlUtil.buildUrl(url.toString()),
                    EditAccountData.class,
                    null,
                    null,
                    new EditPasswordResultCallback(this, newPsw),
                    true);
        }
    }

    /**
     * 功能: 处理修改密码的结果
     *
     * @param message
     *          服务端返回的提示
     * @param success
     *          是否成功
     */
    void onEditResult(String message, boolean success) {
        // On success the detail screen is refreshed before the toast, and then the keyboard is
        // hidden. This method does not close the activity itself.
        if (success) {
            BaseActivity activity = ActivityStack.getInstance().findActivity(new EditPasswordMetaDetailFilter(this));
            if (activity != null && activity instanceof MetaDetailActivity) {
                ((MetaDetailActivity) activity).doRefresh();
            }
            // A non-empty server message, shown centred, takes priority over the built-in success
            // string.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showWithGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(R.string.userEdit_password_changed, Toast.LENGTH_SHORT);
            }
            hideKeyboard();
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.showWithGravity(message, Gravity.CENTER, Toast.LENGTH_SHORT);
        } else {
            // The built-in failure string is used only when the server sent no message.
            ToastUtil.show(R.string.userEdit_password_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 功能: 隐藏键盘
     */
    final void hideKeyboard() {
        ViewUtils.hideSoftInput(oldPasswordInput);
        ViewUtils.hideSoftInput(newPasswordInput);

        // Message 1 reaches the handler 200 ms after both inputs have asked the keyboard to hide.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 功能: 滚动到底部并让当前密码框获取焦点
     */
    void focusInput() {
        inputFocused = true;
        ((ScrollView) findViewById(R.id.title_bar)).fullScroll(View.FOCUS_DOWN);
        // focusOldPassword decides which of the two password fields receives focus after the
        // scroll.
        if (focusOldPassword) {
            oldPasswordInput.requestFocus();
        } else {
            newPasswordInput.requestFocus();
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

        // 网络访问器
        if(requestHelper != null) {
            // Outstanding requests are cancelled and the helper is dropped before the base
            // teardown runs.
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

        // Only request code 1 with RESULT_OK resends the change. Exceptions thrown while building
        // or sending the request are logged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                submitPasswordChange();

            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
    
}
