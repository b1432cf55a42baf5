/*
 * Drives a UserStatus confirmation flow from messages. Message 4302 carries a ResultMessage. Error
 * 0 lets UserStatus proceed, 5 reposts the same result as 4301, -9 hides the waiting indicator,
 * and any other code goes to UserStatus.handleResult. Message 4301 shows a dialog with the
 * result's text and a check view. Its positive button stores the check state and proceeds, while
 * its negative button cancels. 4302 is also the code ZoneResultCallback sends to the activity's
 * dataHandler.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.catalog.UserStatus;

final class ResultMessageHandler extends Handler {
    final TextViewerActivity activity;

    ResultMessageHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if ((message.what == 4301) && (message.obj != null) && ((message.obj instanceof ResultMessage))) {
            ResultMessage result = (ResultMessage) message.obj;
            // If inflation returns null, the message is dropped without a dialog.
            View dialogView = View.inflate(this.activity, 2130903074, null);
            if (dialogView != null) {
                ((TextView) dialogView.findViewById(R.id.txt_batch_download)).setText(result.getMessage());
                View checkView = dialogView.findViewById(R.id.chk_batch_payment);
                // The check starts selected, so confirming without touching it stores true as the
                // remember-choice flag.
                checkView.setSelected(true);
                checkView.setOnClickListener(new CheckToggleListener(this));
                SkinManager.getInstance().applySkin(checkView, false);
                new DialogBuilder(this.activity).setTitle(2131361960).setView(dialogView).setPositiveButton(2131362704, new ConfirmCheckListener(this, checkView)).setNegativeButton(2131362706, new ZoneCancelListener(this)).show();
            }
        } else if ((message.what == 4302) && (message.obj != null) && ((message.obj instanceof ResultMessage))) {
            ResultMessage result = (ResultMessage) message.obj;
            if (result.getErrorCode() == 0) {
                UserStatus.proceed();
                return;
            }
            if (result.getErrorCode() == 5) {
                // Error 5 becomes a 4301 message on this same handler, handled on a later turn of
                // the message loop.
                sendMessage(obtainMessage(4301, result));
                return;
            }
            if (result.getErrorCode() == -9) {
                this.activity.hideWaiting();
                return;
            }
            UserStatus.handleResult(this.activity, result, new ZoneActionCallback(this));
        } else {
            super.handleMessage(message);
        }
    }
}
