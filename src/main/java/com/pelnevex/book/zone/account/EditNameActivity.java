/*
 * Lets the signed-in user change their nickname and upload it. onCreate reads the current nickname
 * and gender from the cached personal data, fills the input, and attaches back, save, clear,
 * focus, text and keyboard-resize listeners, each built around this activity. Saving runs
 * submitName, which starts an upload task carrying the new name together with the unchanged
 * gender. onSaveSuccess then writes the name into the session, refreshes the other open screens
 * and closes. Pressing back goes through confirmExit, which asks for confirmation before
 * discarding an edit that differs from the loaded name.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.usergrade.UserInfoUploadTask;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.view.MyLinearLayout;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdPersonalData;

public class EditNameActivity extends BaseActivity {
   
    /** 是否有输入焦点 */
    boolean inputFocused;
    
    EditText nameInput;
    TextView saveButton;
    
    /**
     * Holds the loaded nickname that hasChanged compares against. It stays empty when no personal
     * data is cached, so any typed text then counts as an edit.
     */
    private String originalName = "";
   
    /**
     * Set by submitName from the input and read later by onSaveSuccess, so it holds the name that
     * was actually uploaded.
     */
    private String newName;
    
    private DataPullover requestHelper;
    
    /**
     * Gender sent along with the name on upload. The check in onCreate keeps it within 0..2.
     */
    private int gender = 0; 
    
    /** 
     * 功能: 监听类
     */
    private View.OnClickListener clickListener = new EditNameClickListener(this);
    
    /**
     * Receives the delayed messages 1 and 4 that hideKeyboard and focusInput post.
     */
    Handler handler = new EditNameHandler(this);
    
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
        setContentView(R.layout.zone_account_edit_name);
        
        // 系统栏适配
        TranslucentBarHelper.setupActivity(this);
        TranslucentBarHelper.adjustDivider(findViewById(R.id.divide_line));
        TranslucentBarHelper.adjustContentView(findViewById(R.id.title_bar));
        
        // 网络访问器
        requestHelper = new DataPullover();
        
        // 读取个人资料
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        if (personalData != null) {
            originalName = personalData.nickName;
            gender = personalData.usexy.value;
            // Any stored value outside 0..2 falls back to 0; for example, 5 becomes 0 and -1
            // becomes 0.
            if (gender > 2 || gender < 0) {
                gender = 0;    
            }
        }

        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.zone_account_change_nickname));
        
        // 返回按钮
        View back = findViewById(R.id.tv_back);
        back.setOnClickListener(clickListener);
        
        // 保存按钮
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(clickListener);
        // Starts disabled, so nothing can be submitted before a listener enables it.
        saveButton.setEnabled(false);
        
        // 姓名输入框
        nameInput = (EditText)findViewById(R.id.et_name);
        // The input is filled before the text watcher is attached two lines below, so the watcher
        // is not notified of the initial nickname.
        nameInput.setText(originalName);
        nameInput.setOnFocusChangeListener(new EditNameFocusListener(this));
        nameInput.addTextChangedListener(new EditNameTextWatcher(this));
        
        // 清除按钮
        View clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(new EditNameClearListener(this));
        
        // 键盘监听
        MyLinearLayout keyboardLayout = (MyLinearLayout) findViewById(R.id.linear_layout);
        keyboardLayout.setOnResizeListener(new EditNameSizeChangeListener(this));
    }
    
    /**
     * 功能: 是否已修改
     */    
    final boolean hasChanged() {
        // True only when the input is shown and its text differs exactly from the loaded name. For
        // example, with a loaded name of "Tom", typing "Tom " counts as changed, while retyping
        // "Tom" does not.
        return nameInput != null && nameInput.getVisibility() == View.VISIBLE
            && nameInput.getText() != null
            && !nameInput.getText().toString().equals(originalName);
    }
    
    /**
     * 功能: 提交新姓名
     */    
    final void submitName() {
     
        if (nameInput != null) {
           
            // If the text is null, newName keeps its previous value. With no earlier value it
            // stays null, and the empty check below then stops the upload.
            if (nameInput.getText() != null && nameInput.getText().toString() != null) {
                newName = nameInput.getText().toString();
            }
            
            // 如果新昵称为空，提示一下
            if (TextUtils.isEmpty(newName)) {
                ToastUtil.show(R.string.userEdit_noEditName, Toast.LENGTH_SHORT);
                return;
            } else { //有姓名
                // The current gender is passed unchanged alongside the new name, together with a
                // fresh empty Intent.
                new UserInfoUploadTask(this, new Intent(), null, newName, gender).execute();
            } 
        }
    }

    /** 
     * 功能: 隐藏键盘
     */    
    final void hideKeyboard() {
        ViewUtils.hideSoftInput(nameInput);
        
        // Message 1 reaches the handler 200 ms after the soft keyboard is asked to hide.
        handler.sendEmptyMessageDelayed(1, 200);
    }
    
    /**
     * 功能: 滚动到底部并让输入框获取焦点
     */
    void focusInput() {
        // Set before scrolling and focusing; clearInputFocused resets it.
        inputFocused = true;
        ((ScrollView) findViewById(R.id.title_bar)).fullScroll(View.FOCUS_DOWN);
        nameInput.requestFocus();
        // Message 4 follows 100 ms after the focus request.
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
        if (requestHelper != null) {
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
        
        // Only request code 1 with RESULT_OK resubmits the name; other results are ignored. Any
        // exception thrown by submitName is logged instead of propagating.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
               submitName();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /** 
     * 功能: 保存成功
     */    
    public final void onSaveSuccess() {
        
        // 更新会话数据
        SessionHelper.saveUserInfo(this, newName, null, null);
       
        // 提示一下
        ToastUtil.show(R.string.userEdit_changed, Toast.LENGTH_SHORT);
        
        // 同步刷新菜单
        ShuCheng.refreshSlideMenuStatic();

        // 同步刷新自身状态
        BaseActivity activity = ActivityStack.getInstance().findActivity(new EditNameActivityFilter(
                this));
        // The filter returns a BaseActivity, so the instanceof check guards the cast. When no
        // detail screen is open, this step is skipped.
        if (activity != null && activity instanceof MetaDetailActivity) {
            ((MetaDetailActivity) activity).doRefresh();
        }
        
        // 同步修改用户资料页面
        activity = ActivityStack.getInstance().findActivity(new EditNameNewUserFilter(this));
        // Pushes the uploaded name into an open profile editor so its nickname row matches without
        // a reload.
        if (activity != null && activity instanceof NewUserEditActivity) {
            ((NewUserEditActivity) activity).setNickName(newName);
        }

        // Closes only after the session, the menu and the other screens have been updated.
        finish();
    }

    /**
     * 退出提示
     * 
     * @see com.pelnevex.book.BaseActivity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back is always consumed here and routed to confirmExit; every other key falls through to
        // the base handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    /** 
     * 功能: 退出确认
     */    
    final void confirmExit() {
        
        // The keyboard is hidden whichever branch runs next.
        ViewUtils.hideSoftInput(nameInput);
        
        // Unchanged text closes the screen at once. A real edit asks for confirmation, and the two
        // listener classes handle the dialog buttons.
        if (hasChanged()) {
            new DialogBuilder(this)
                .setTitle(R.string.confirm_edited_title)
                .setMessage(R.string.confirm_edited_message)
                .setPositiveButton(R.string.ok, new EditNameConfirmListener(this))
                .setNegativeButton(R.string.cancel, new EditNameDialogClickListener(this)).show();
        } else {
            finish();
        }
    }
    
}
