/*
 * Follows the same flow as ActionCountCallback but saves nothing: a success with a new status
 * shows the returned count and updates the selected and loading state. Unlike that callback,
 * success leaves the form view disabled, so the action cannot be repeated. Failure re-enables the
 * view for another try.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class ActionEnableCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final TextView countView;

    private final View formView;

    private final View loadingView;

    private final boolean isLoadingVisible;

    ActionEnableCallback(MockTabBaseFormView owner, TextView countView, View formView, View loadingView,
            boolean isLoadingVisible) {
        this.owner = owner;
        this.countView = countView;
        this.formView = formView;
        this.loadingView = loadingView;
        this.isLoadingVisible = isLoadingVisible;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        if (null != actionData && actionData.isActionNewStatus
                && null != countView) {
            if (!TextUtils.isEmpty(actionData.actionNewCountString)) {
                countView.setText(actionData.actionNewCountString);
            }
            MockTabBaseFormView.updateSelectedState(formView, loadingView, isLoadingVisible,
                    actionData.isActionNewStatus);
        }
        // Runs on every success, even when the data is null or the new-status flag is off, so the
        // view ends disabled in those cases too.
        formView.setEnabled(false);
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        formView.setEnabled(true);
    }

}
