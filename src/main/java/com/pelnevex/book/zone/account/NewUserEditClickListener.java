/*
 * Routes taps on the new-user profile screen: back finishes it, the nickname row opens
 * EditNameActivity, the gender row shows a dialog, and the icon row starts avatar picking.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class NewUserEditClickListener implements android.view.View.OnClickListener {
    final NewUserEditActivity activity;
    
    
    NewUserEditClickListener(NewUserEditActivity a) {
        activity = a;
    }


    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.nick_name_layout:
                Intent intent = new Intent(activity, EditNameActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.sex_layout:
                activity.showGenderDialog();
                break;
                
            case R.id.icon_layout:
                // The keyboard is hidden before an avatar is picked; when avatarUploader is null,
                // the tap only hides the keyboard.
                ViewUtils.hideKeyboard(view);
                if(activity.avatarUploader != null) {
                    activity.avatarUploader.pickAvatar();
                }
                break;
                
            default:
                break;
        }
    }
}
