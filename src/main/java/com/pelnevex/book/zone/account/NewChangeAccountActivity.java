/*
 * Shows the change-account screen, whose back, phone sign-in, Baidu sign-in and submit views all
 * report to one click listener. When the account change completes, onAccountChanged marks any open
 * detail screen, refreshes it and closes this screen.
 */
package com.pelnevex.book.zone.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.zone.personal.MetaDetailActivity;

/**
 * 
 * 功能: 修改账户
 */
public class NewChangeAccountActivity extends BaseActivity {
           
    /**
     * 功能: 监听类
     */
    private View.OnClickListener clickListener = new NewChangeAccountClickListener(this);
    
    /**
     * 功能: onCreate
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.zone_new_change_account);
    
        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.zone_account_change));
        
        // 返回按钮
        View back = findViewById(R.id.tv_back);
        // One listener instance serves back, phone sign-in, Baidu sign-in and submit.
        back.setOnClickListener(clickListener);
        
        // 手机登录
        View verifyOldPhone = findViewById(R.id.phone_login);
        verifyOldPhone.setOnClickListener(clickListener);
        
        // 百度帐号登录
        View bindNewPhone = findViewById(R.id.baidu_account_login);
        bindNewPhone.setOnClickListener(clickListener);
        
        // 保存
        View submitData = findViewById(R.id.submit);
        submitData.setOnClickListener(clickListener);
    }
       
    /** 
     * 功能: 修改帐号的结果
     */    
    public final void onAccountChanged() {

        // 同步刷新状态
        BaseActivity activity = ActivityStack.getInstance().findActivity(new NewChangeAccountActivityFilter(this));
        // The found activity is cast only after the instanceof check, and setFlag(true) runs
        // before doRefresh. With no detail screen open, the screen simply closes.
        if(activity != null && activity instanceof MetaDetailActivity) {
            ((MetaDetailActivity) activity).setFlag(true);
            ((MetaDetailActivity) activity).doRefresh();
        }
        
        // 关闭本页面
        finish();
    }
    
}
