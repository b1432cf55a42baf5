/*
 * On success, replaces a text with the returned count only when that count parses to a number
 * above zero. Unlike the other count callbacks, it does not require the new-status flag. Failure
 * is ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class PositiveCountCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final TextView textView;

    PositiveCountCallback(MockTabBaseFormView owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        if (null != actionData && null != textView
                && !TextUtils.isEmpty(actionData.actionNewCountString)) {
            // A non-numeric count keeps the previous text.
            try {
                // Example: "5" is shown, while "0" or "-3" keep the old text.
                if (Integer.parseInt(actionData.actionNewCountString) > 0) {
                    textView.setText(actionData.actionNewCountString);
                }
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        return;
    }

}
