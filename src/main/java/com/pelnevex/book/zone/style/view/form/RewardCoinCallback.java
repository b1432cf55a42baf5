/*
 * On a successful action, shows the returned count and saves it as "reward_coin" form state, or
 * reloads the whole layout when no data came back. Nothing happens when the owner has no style
 * layout. Failure is ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class RewardCoinCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final TextView countView;

    RewardCoinCallback(MockTabBaseFormView owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        StyleLayout layout = owner.getStyleLayout();
        if (null != layout) {
            if (null != actionData) {
                // Data with an empty count string changes neither the text nor the saved state,
                // and it does not reload the layout.
                if (!TextUtils.isEmpty(actionData.actionNewCountString)) {
                    countView.setText(actionData.actionNewCountString);
                    // A non-numeric count is shown but not saved.
                    try {
                        // Example: "30" is saved as 30 under "reward_coin".
                        MockTabBaseFormView.saveFormState(owner, layout, "reward_coin",
                                Integer.parseInt(actionData.actionNewCountString));
                    } catch (NumberFormatException e) {
                        // keeps the saved state
                    }
                }
            } else {
                layout.refreshData(true, true);
            }
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        return;
    }

}
