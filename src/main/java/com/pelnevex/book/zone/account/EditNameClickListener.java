/*
 * Handles the name editor's title-bar buttons: back asks the activity to confirm exit, and save
 * hides the keyboard and submits the new name.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class EditNameClickListener implements View.OnClickListener {
    final EditNameActivity activity;
    
    
    EditNameClickListener(EditNameActivity a) {
        activity = a;
    }


    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                activity.confirmExit();
                break;
            case R.id.tv_save:
                ViewUtils.hideKeyboard(activity.nameInput);
                try {
                    // Any exception from submitting is logged, not rethrown, so a failed save
                    // leaves the screen open instead of breaking the click handler.
                    activity.submitName();
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            default:
                break;
        }
    }
}
