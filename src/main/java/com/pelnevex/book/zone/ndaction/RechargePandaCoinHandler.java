/*
 * Handles two message codes for a panda coin recharge. Code 4010 either requests login directly or
 * asks first in a dialog; code 4020 shows the String carried in msg.obj as a toast. All other
 * codes are ignored.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

final class RechargePandaCoinHandler extends Handler {
    final RechargePandaCoinNdAction action;

    RechargePandaCoinHandler(RechargePandaCoinNdAction action) {
        this.action = action;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4010:
                // actionUrl must be set before message 4010 arrives.
                String message = action.actionUrl.getParam("message_recharge_panda_coin");
                // When the "message_recharge_panda_coin" text is empty, login is requested at
                // once. Otherwise a dialog shows the text; its retry button requests login and its
                // cancel button uses the action's clickListener.
                if (TextUtils.isEmpty(message)) {
                    RechargePandaCoinNdAction.requestLogin(action);
                } else {
                    DialogBuilder b = new DialogBuilder(action.getActivity());
                    b.setTitle(R.string.panda_coin_text);
                    b.setMessage(message);
                    b.setPositiveButton(R.string.retry, new RechargePandaCoinDialogListener(this));
                    b.setNegativeButton(R.string.cancel, action.clickListener);
                    b.show();
                }
                break;
            case 4020:
                if (msg.obj != null && msg.obj instanceof String) {
                    String info = (String) msg.obj;
                    ToastUtil.show(info);
                }
                break;
        }
    }
}
