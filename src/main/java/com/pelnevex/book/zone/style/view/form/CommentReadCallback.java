/*
 * Merges the forms returned by a comment read action into a StyleCommentFormView. When the action
 * returns forms, each one is appended at the EdgeType.FRIST edge, visiting the list from last to
 * first. Any form whose first item is a StyleForm11 is held back instead of appended. A lone
 * placeholder item is dropped when the old data had zero records and the new data has some, and
 * then the view is refreshed. For comment type 5 with a new-status action, the held-back form goes
 * to a ResultCallback stored as the parent view's tag. An empty or null form list instead makes
 * the enclosing StyleLayout reload, and failure is ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm11;
import com.pelnevex.netprotocol.NdActionData;

final class CommentReadCallback implements ReaduserdoNdCallback {

    final StyleCommentFormView view;

    CommentReadCallback(StyleCommentFormView view) {
        this.view = view;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData actionData) {
        if (actionData != null) {

            if (actionData.formList != null && !actionData.formList.isEmpty()) {

                FormEntity firstForm = null;

                Object data = view.getData();
                FormEntity oldForm = null;
                // firstCount stays -1 when the view holds no FormEntity, so the placeholder
                // removal below cannot trigger.
                int firstCount = -1;
                StyleForm firstItem = null;

                if (data != null && data instanceof FormEntity) {
                    oldForm = (FormEntity) data;
                    firstCount = oldForm.recordCount;
                    // An old form with recordCount 0 and exactly one item is treated as holding a
                    // placeholder, which is captured here for later removal.
                    if (firstCount == 0 && oldForm.dataItemList != null && oldForm.dataItemList.size() == 1) {
                        firstItem = oldForm.dataItemList.get(0);
                    }
                }

                int lastCount = -1;
                // The last list element is visited first, so lastCount is its recordCount; e.g.
                // counts 0, 0, 5 give lastCount 5.
                for (int i = actionData.formList.size() - 1; i >= 0; i--) {
                    FormEntity item = actionData.formList.get(i);
                    if (lastCount == -1) {
                        lastCount = item.recordCount;
                    }
                    if (item.dataItemList != null && !item.dataItemList.isEmpty()) {
                        StyleForm itemForm = item.dataItemList.get(0);
                        if (itemForm != null && itemForm instanceof StyleForm11) {
                            // Skips the append; with several StyleForm11 forms, the lowest-index
                            // one ends up in firstForm.
                            firstForm = item;
                            continue;
                        }
                    }

                    view.appendEntity(item, EdgeType.FRIST, true);
                }

                // Runs only if the old form had 0 records and the newest form reports more than 0.
                // The placeholder item is removed and the content layout is cleared before refresh
                // rebuilds it.
                if (firstCount == 0 && lastCount > 0) {
                    if (oldForm != null && oldForm.dataItemList != null) {
                        if (firstItem != null) {
                            oldForm.dataItemList.remove(firstItem);
                            view.contentLayout.removeAllViews();
                        }
                    }
                }
                view.refresh();

                if (actionData.isActionNewStatus) {
                    if (5 == view.commentType) {
                        if (firstForm != null) {
                            ViewParent parent = view.getParent();
                            if (parent != null && parent instanceof View) {
                                View parentView = (View) parent;
                                Object callbackObj = parentView.getTag();
                                if (callbackObj != null && callbackObj instanceof ResultCallback) {
                                    ResultCallback callback = ((ResultCallback) callbackObj);
                                    Bundle extras = new Bundle();
                                    // The receiver reads the form under the key
                                    // "call_back_form_entity".
                                    extras.putSerializable("call_back_form_entity", firstForm);
                                    callback.run(extras);
                                }
                            }
                        }
                    }
                }

            } else {
                // No forms came back, so the whole style layout is asked to refresh its data.
                StyleLayout styleLayout = view.getStyleLayout();
                if (styleLayout != null) {
                    styleLayout.refreshData(true, true);
                }
            }
        }
    }

    @Override
    public final void onReadUserDoFail(NdActionData actionData) {

    }
}
