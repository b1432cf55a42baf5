/*
 * On a successful action with a new status, rewrites a caption text and updates the selected and
 * loading state of the form view. The new caption is the form's caption joined with the returned
 * count through a string resource, with its numbers coloured. Failure is ignored. Unlike the other
 * count callbacks, this one never changes whether the form view is enabled.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdActionData;

final class CaptionCountCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    private final FormEntity.StyleForm7 styleForm;

    private final TextView textView;

    private final View formView;

    private final View loadingView;

    private final boolean isLoadingVisible;

    CaptionCountCallback(MockTabBaseFormView owner, TextView textView, FormEntity.StyleForm7 styleForm,
            View formView, View loadingView, boolean isLoadingVisible) {
        this.owner = owner;
        this.textView = textView;
        this.styleForm = styleForm;
        this.formView = formView;
        this.loadingView = loadingView;
        this.isLoadingVisible = isLoadingVisible;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData actionData) {
        // The data, text view and style form must all be present and the new-status flag set;
        // otherwise nothing changes.
        if (null != actionData && actionData.isActionNewStatus
                && null != textView && null != styleForm) {
            // An empty count leaves the caption as it was but still updates the selected state
            // below.
            if (!TextUtils.isEmpty(actionData.actionNewCountString)) {
                // The resource template gets two arguments: the form's caption first, then the
                // returned count string.
                String caption = owner.getResources().getString(
                        R.string.rupd_caption_count, styleForm.caption,
                        actionData.actionNewCountString);
                textView.setText(ViewTextHelper.colorNumbers(owner.getContext(),
                        caption));
            }
            MockTabBaseFormView.updateSelectedState(formView, loadingView, isLoadingVisible,
                    actionData.isActionNewStatus);
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        // Failure leaves the caption, the selected state and the enabled state untouched.
        return;
    }

}
