/*
 * Handles tab selection on a mock-form widget. onPrepare records the new index on the widget and
 * in its state bundle, notifies the item-state listener, resets the tab views and pushes the index
 * into every built tab view. onTabChanged then builds the selected tab's page on its first visit
 * from formEntity.dataItemList and shows only that page. Two lists on the widget stay aligned by
 * tab index: tabViews holds each tab's view or null, and tabChecked records whether the tab has
 * been visited.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst.MockType;

import java.util.ArrayList;

final class MockFormTabHandler extends OnTabChangeListener
{
    final StyleWidgetMockFormView view;

    MockFormTabHandler(StyleWidgetMockFormView widgetMockFormView)
    {
        this.view = widgetMockFormView;
    }

    @Override
    public final void onPrepare(int index)
    {
        // The index is stored before the listener and resetTabViews run, so the new value is
        // already in place for them.
        this.view.currentTabIndex = index;
        if (this.view.stateBundle != null)
        {
            this.view.stateBundle.putInt("item_sub_tab_index", index);
        }
        if (this.view.onItemStateChangedListener != null)
        {
            this.view.onItemStateChangedListener.onArgsReceived(this.view.stateBundle);
        }
        this.view.resetTabViews();
        if (this.view.tabViews != null && this.view.tabViews.size() > 0)
        {
            for (int i = 0; i < this.view.tabViews.size(); i++)
            {
                View itemTabView = this.view.tabViews.get(i);
                if (itemTabView != null && itemTabView instanceof ViewGroup)
                {
                    this.view.setCurTabIndexRecursive((ViewGroup) itemTabView, index);
                }
            }
            return;
        }
    }

    @Override
    public final void onTabChanged(TabGroup tabLayout, int tabIndex)
    {
        // With no data items nothing is built, but the visibility pass below still runs over any
        // existing tab views.
        if (this.view.formEntity != null && this.view.formEntity.dataItemList != null && !this.view.formEntity.dataItemList.isEmpty())
        {
            int size = this.view.formEntity.dataItemList.size();
            if (this.view.tabViews == null)
            {
                this.view.tabViews = new ArrayList<>();
            }
            else if (this.view.isStyleViewReady())
            {
                int tabViewCount = this.view.tabViews.size();
                for (int i = 0; i < tabViewCount; i++)
                {
                    View itemTabView = this.view.tabViews.get(i);
                    if (itemTabView != null)
                    {
                        this.view.removeViewInLayout(itemTabView);
                    }
                }
                this.view.tabViews.clear();
            }
            if (this.view.tabChecked == null)
            {
                this.view.tabChecked = new ArrayList<>();
            }
            // An index at or beyond the item count builds nothing.
            if (tabIndex < size)
            {
                int tabViewCount = this.view.tabViews.size();
                // Pads tabViews with nulls up to the item count: with 3 items and 1 stored view, 2
                // nulls are added; a longer list is left as it is.
                for (int i = 0; i < size - tabViewCount; i++)
                {
                    this.view.tabViews.add(null);
                }
                // tabChecked is padded the same way with false, keeping its positions aligned with
                // tabViews.
                int checkedCount = this.view.tabChecked.size();
                for (int i = 0; i < size - checkedCount; i++)
                {
                    this.view.tabChecked.add(false);
                }
                // On a tab's first visit any stored view is removed and replaced by null and the
                // tab is marked visited, so the step below builds it fresh; remove takes an int
                // here, so it removes by position, not by value.
                if (!this.view.tabChecked.get(tabIndex).booleanValue())
                {
                    if (this.view.tabViews.get(tabIndex) != null)
                    {
                        this.view.removeView(this.view.tabViews.get(tabIndex));
                    }
                    this.view.tabViews.remove(tabIndex);
                    this.view.tabViews.add(tabIndex, null);
                    this.view.tabChecked.remove(tabIndex);
                    this.view.tabChecked.add(tabIndex, true);
                }
                if (this.view.tabViews.get(tabIndex) == null)
                {
                    FormEntity.StyleForm styleForm = this.view.formEntity.dataItemList.get(tabIndex);
                    // Only StyleForm7 items get a page; any other item leaves the slot null and
                    // nothing is shown for that tab.
                    if (styleForm != null && styleForm instanceof FormEntity.StyleForm7)
                    {
                        FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) styleForm;
                        Bundle buildItemArguments = this.view.buildItemArguments(tabIndex);
                        buildItemArguments.putInt("item_sub_tab_index", tabIndex);
                        // The null placeholder is swapped for the created view, which may itself
                        // be null, so the list length does not change.
                        this.view.tabViews.remove(tabIndex);
                        View createItemView = this.view.createItemView(styleForm7, buildItemArguments, tabIndex);
                        this.view.tabViews.add(tabIndex, createItemView);
                        if (createItemView != null)
                        {
                            this.view.addView(createItemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            if (styleForm7.mockType != NdDataConst.MockType.DETAIL_COMMENT_REWARD)
                            {
                                // The page's top padding grows by tabHeight, so 10 with a
                                // tabHeight of 120 becomes 130, while DETAIL_COMMENT_REWARD pages
                                // grow by only 1.
                                createItemView.setPadding(createItemView.getPaddingLeft(), this.view.tabHeight + createItemView.getPaddingTop(), createItemView.getPaddingRight(), createItemView.getPaddingBottom());
                            }
                            else
                            {
                                createItemView.setPadding(createItemView.getPaddingLeft(), 1 + createItemView.getPaddingTop(), createItemView.getPaddingRight(), createItemView.getPaddingBottom());
                            }
                            if (this.view.tabGroup != null && styleForm7.mockType == NdDataConst.MockType.TAB_ASSORT)
                            {
                                // bringChildToFront moves the tab group's parent to the end of the
                                // widget's children, so it draws above the page just added.
                                this.view.bringChildToFront((View) this.view.tabGroup.getParent());
                            }
                        }
                    }
                }
            }
        }
        // The selected tab's view is shown and, if it is a ViewGroup, passed to onTabShown; every
        // other built view is hidden, and null slots are skipped.
        if (this.view.tabViews != null && this.view.tabViews.size() > 0)
        {
            for (int i = 0; i < this.view.tabViews.size(); i++)
            {
                View itemTabView = this.view.tabViews.get(i);
                if (itemTabView != null)
                {
                    if (i == tabIndex)
                    {
                        itemTabView.setVisibility(View.VISIBLE);
                        if (itemTabView instanceof ViewGroup)
                        {
                            this.view.onTabShown((ViewGroup) itemTabView);
                        }
                    }
                    else
                    {
                        itemTabView.setVisibility(View.GONE);
                    }
                }
            }
            return;
        }
    }
}
