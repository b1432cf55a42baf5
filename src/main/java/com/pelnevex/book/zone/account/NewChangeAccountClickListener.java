/*
 * Routes taps on the account-switch screen: back finishes it, the account-login button opens the
 * share helper's login dialog, and phone login starts ChangeAccountActivity.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.share.account.BaiduShare;

final class NewChangeAccountClickListener implements View.OnClickListener {
    final NewChangeAccountActivity activity;
    
    
    NewChangeAccountClickListener(NewChangeAccountActivity a) {
        activity = a;
    }
    

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
                
            case R.id.baidu_account_login:
                BaiduShare.openBaiduDialog(activity);
                break;
                
            case R.id.phone_login:
                // Phone login starts the next screen with a plain intent that has no extras, and
                // this screen stays on the back stack because it is not finished.
                Intent intent = new Intent(activity, ChangeAccountActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
