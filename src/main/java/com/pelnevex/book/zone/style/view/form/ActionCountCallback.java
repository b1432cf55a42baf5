/*
 * Handles the result of an action request for a counted form. When the action succeeds with a new
 * status, it shows the returned count and updates the selected and loading state of the form view.
 * The count is also saved as the "up_count" form state when it parses as an integer. Every success
 * and every failure ends with the form view enabled again.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class ActionCountCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final TextView countView;

    private final View formView;

    private final View loadingView;

    private final boolean isLoadingVisible;

    ActionCountCallback(MockTabBaseFormView owner, TextView countView, View formView, View loadingView,
            boolean isLoadingVisible) {
        this.owner = owner;
        this.countView = countView;
        this.formView = formView;
        this.loadingView = loadingView;
        this.isLoadingVisible = isLoadingVisible;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        // The count and selection change only when data is present, the new-status flag is set and
        // a count view exists; otherwise only the re-enable below runs.
        if (null != actionData && actionData.isActionNewStatus
                && null != countView) {
            if (!TextUtils.isEmpty(actionData.actionNewCountString)) {
                countView.setText(actionData.actionNewCountString);
                // A non-numeric count is shown but not saved.
                try {
                    // Example: "12" is saved as 12 under "up_count" in the owner's style layout.
                    MockTabBaseFormView.saveFormState(owner, owner.getStyleLayout(), "up_count",
                            Integer.parseInt(actionData.actionNewCountString));
                } catch (NumberFormatException e) {
                    // keeps the saved state
                }
            }
            MockTabBaseFormView.updateSelectedState(formView, loadingView, isLoadingVisible,
                    actionData.isActionNewStatus);
        }
        // Runs on every success, matching the failure path, so the view is clickable again once
        // the request has ended.
        formView.setEnabled(true);
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        formView.setEnabled(true);
    }

}
