/*
 * Handles a click on a StyleView's current form. It records in the view's state bundle that data
 * changed and which tabButtonAction URL to reload. When specify_type is 1, it also clears the form
 * view of the selected tab, caches its data and asks for a relayout. It then passes the click to
 * the style click listener.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

import java.io.Serializable;

final class StyleFormClickListener implements View.OnClickListener {
    final StyleView view;

    StyleFormClickListener(StyleView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FormEntity entity = view.getCurrentForm();
        if (entity != null && view.onStyleClickListener != null) {
            int itemTabIndex = 0;
            if (view.stateBundle != null) {
                // item_tabindex picks which form of the group gets reset; without a state bundle
                // the index stays 0.
                itemTabIndex = view.stateBundle.getInt("item_tabindex");
                // StyleListAdapter.getView reads data_chang 1 and url_data_chang on the next bind,
                // and reloads this row from that URL.
                view.stateBundle.putInt("data_chang", 1);
                view.stateBundle.putString("url_data_chang", entity.tabButtonAction);
            }
            int specifyType = view.getStateInt("specify_type", 0);
            if (specifyType == 1) {
                if (view.formGroup != null && view.formGroup.formList != null && view.formGroup.formList.size() > itemTabIndex) {
                    FormEntity item = view.formGroup.formList.get(itemTabIndex);
                    // 4 is the row count passed to removeItems only when the form entity at that
                    // index is null.
                    int mRowCol = 4;
                    if (item != null) {
                        mRowCol = item.rowCol;
                    }
                    FormView formView = view.getFormView(itemTabIndex);
                    if (formView != null) {
                        formView.removeItems(mRowCol);
                        Object data = formView.getData();
                        if (data != null && (data instanceof Serializable)) {
                            view.putStateSerializable("data_cache", (Serializable) data);
                        }
                        formView.refresh();
                    }
                }
                // These flags are written even when the index was out of range and nothing was
                // cleared.
                view.putStateInt("data_opt", 1);
                view.putStateBoolean("is_request_layout", true);
            }
            view.onStyleClickListener.onStyleClicked(entity.style, entity.tabButtonAction, view, view.stateBundle);
        }
    }
}
