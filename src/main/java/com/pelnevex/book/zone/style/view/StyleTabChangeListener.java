/*
 * The tab listener of a StyleView. onPrepare stores the chosen index as item_tabindex in the state
 * bundle and reports the bundle to the item state listener. onTabChanged shows the content child
 * at the tab index and hides the rest. It then gives every form view the new index and binds the
 * shown form. That form's StyleView divider is set from whether the tab's form has data. Finally
 * the header buttons are refreshed.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.netprotocol.FormEntity;

final class StyleTabChangeListener extends OnTabChangeListener {
    final StyleView view;

    StyleTabChangeListener(StyleView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onPrepare(int tabIndex) {
        if (view.stateBundle != null) {
            view.stateBundle.putInt("item_tabindex", tabIndex);
        }
        if (view.onItemStateChangedListener != null) {
            view.onItemStateChangedListener.onArgsReceived(view.stateBundle);
        }
    }

    @Override
    public final void onTabChanged(TabGroup tabGroup, int tabIndex) {
        int i = tabIndex;
        if (view.contentContainer != null) {
            int childCount = view.contentContainer.getChildCount();
            // Children are switched only when the index is in range; otherwise visibility stays
            // unchanged, but the header buttons are still refreshed.
            if (childCount > i) {
                for (int j = 0; j < childCount; ++j) {
                    View child = view.contentContainer.getChildAt(j);
                    if (child != null) {
                        if (j == i) {
                            child.setVisibility(View.VISIBLE);
                            FormView findFormView = StyleView.findFormView(child);
                            if (findFormView instanceof FormView) {
                                FormView formView = (FormView) findFormView;
                                formView.setCurTabIndex(i);
                                formView.onBindData(null, null);
                                StyleView styleView = formView.getStyleView();
                                if (styleView != null) {
                                    int visibility = View.GONE;
                                    if (view.formGroup != null
                                            && !view.formGroup.formList.isEmpty()) {
                                        // The entity is read at the same tab index, so formList
                                        // must be at least as long as the container's child list
                                        // or get throws.
                                        FormEntity formEntity = view.formGroup.formList.get(i);
                                        if (formEntity != null && formEntity.dataItemList != null
                                                && !formEntity.dataItemList.isEmpty()) {
                                            // Example: a tab whose form has two data items shows
                                            // the divider; a null or empty item list, or an empty
                                            // formList, leaves it GONE.
                                            visibility = View.VISIBLE;
                                        }
                                    }

                                    styleView.setDriverVisibility(visibility);
                                }
                            }
                        } else {
                            child.setVisibility(View.GONE);
                            FormView findFormView = StyleView.findFormView(child);
                            if (findFormView instanceof FormView) {
                                FormView formView = (FormView) findFormView;
                                // Hidden form views get the same index, so every form agrees on
                                // the current tab.
                                formView.setCurTabIndex(i);
                            }
                        }
                    }
                }
            }
        }
        StyleView.refreshHeaderButtons(view);
    }

}
