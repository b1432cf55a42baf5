/*
 * On a successful action with a new status, updates a count label. A negative count from the
 * server makes the label's own number go up by one. Any other value replaces the text outright.
 * Failure changes nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;

final class CountIncrementCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final TextView countView;

    CountIncrementCallback(MockTabBaseFormView owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        if (null != actionData && actionData.isActionNewStatus
                && null != countView) {
            // Example: a label "41" with count -1 becomes "42". A count of 7 sets "7" whatever the
            // label held, and a count of 0 sets "0".
            if (actionData.actionNewCount < 0) {
                // increment by 1
                try {
                    // An empty label is left alone. A non-numeric label makes parseInt throw,
                    // which is logged and keeps the old text.
                    if (null != countView
                            && !TextUtils.isEmpty(countView.getText())) {
                        String count = String.valueOf(Integer
                                .parseInt(countView.getText().toString().trim())
                                + 1);
                        countView.setText(count);
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            } else {
                String count = String.valueOf(actionData.actionNewCount);
                countView.setText(count);
            }
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        return;
    }

}
