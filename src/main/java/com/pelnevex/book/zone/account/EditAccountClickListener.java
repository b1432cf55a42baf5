/*
 * Dispatches EditAccountActivity clicks by view id. The save button finishes with a result. The
 * add-photo button hides the keyboard and asks resultHandler to pick an avatar. The submit button
 * hides the keyboard and then submits.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class EditAccountClickListener implements android.view.View.OnClickListener {

    final EditAccountActivity activity;

    EditAccountClickListener(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // 关闭当前界面
            case R.id.save_btn:
                activity.finishWithResult();
                break;

            // 展开用户头像修改
            case R.id.add_photo_btn:
                ViewUtils.hideKeyboard(view);
                // When resultHandler is not set, the tap only hides the keyboard and picks
                // nothing.
                if (activity.resultHandler != null) {
                    activity.resultHandler.pickAvatar();
                }
                break;

            // 提交用户资料
            case R.id.submit_button:
                ViewUtils.hideKeyboard(view);
                activity.submit();
                break;
        }
    }
}
