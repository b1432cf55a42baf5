/*
 * Applies a pulled style-form response to a form view inside a StyleView. The bundle chooses the
 * tab, the kind of change and whether to refresh, and it is written back in place. Only the first
 * form entity is used, and null is passed on when the list is empty; a null response, a null view
 * or a view that is not a StyleView changes nothing.
 */
package com.pelnevex.book.zone.style;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdStyleFormData;

final class StyleDataCallback implements LoadListener {

    final StyleActionCallback actionCallback;
    private final View view;
    private final Bundle bundle;

    StyleDataCallback(StyleActionCallback callback, View view, Bundle bundle) {
        actionCallback = callback;
        this.view = view;
        this.bundle = bundle;
    }

    @Override
    public final void onPulled(int actId, Object data, PullRequest originalRequest) {
        // The data must be NdStyleFormData or null; any other type throws ClassCastException here.
        final NdStyleFormData styleFormData = (NdStyleFormData) data;
        if (styleFormData != null && view != null) {
            FormEntity formEntity = null;
            if (styleFormData.formList != null && !styleFormData.formList.isEmpty()) {
                formEntity = styleFormData.formList.get(0);
            }
            if (view instanceof StyleView) {
                StyleView styleView = ((StyleView) view);
                boolean notifyDataSetChanged = false;

                int itemTabIndex = 0;
                int dataChangOpt = 1; // append entity at the end
                if (bundle != null) {
                    itemTabIndex = bundle.getInt("item_tabindex", 0);
                    dataChangOpt = bundle.getInt("data_opt", 1);
                    notifyDataSetChanged = bundle.getBoolean("is_request_layout", false);
                    if (notifyDataSetChanged) {
                        // Clearing the flag makes a later response on the same bundle skip the
                        // refresh unless the caller sets it again.
                        bundle.putBoolean("is_request_layout", false);
                    }

                    bundle.putInt("data_chang", 0);
                    bundle.putString("url_data_chang", "");
                }
                FormView formView = styleView.getFormView(itemTabIndex);
                if (formView != null) {
                    // 1 appends at the end, 2 replaces, 3 calls shoveEntities, 4 calls
                    // removeItems(4), and any other value changes nothing. For example data_opt 2
                    // with is_request_layout true sets the entity on that tab's form view and then
                    // refreshes it.
                    if (dataChangOpt == 1) {
                        formView.appendEntity(formEntity, EdgeType.END);
                    } else if (dataChangOpt == 2) {
                        formView.set(formEntity);
                    } else if (dataChangOpt == 3) {
                        formView.shoveEntities(formEntity);
                    } else if (dataChangOpt == 4) {
                        formView.removeItems(4);
                    }
                    if (notifyDataSetChanged) {
                        formView.refresh();
                    }
                }
            }
        }
    }

    @Override
    public final void onError(int actId, int error, PullRequest requestInfo) {
        // do nothing
    }
}
