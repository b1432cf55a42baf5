/*
 * Renders a page of forms pulled for one tab of a mock-form widget. Unlike
 * MockFormListPullCallback it builds each form straight from the widget's style view builder and
 * copies the widget's settings and listeners into it one by one, and it neither records special
 * forms nor sets a layout tag. A failed pull only asks the widget to refresh its layout.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdStyleFormData;

final class MockFormPagePullCallback implements LoadListener
{
    private final LinearLayout contentLayout;
    private final NdActionUrl action;
    private final Bundle extras;
    final MockFormPageActionListener parent;
    private final LinearLayout progressLayout;
    private final int tabIndex;

    MockFormPagePullCallback(
        MockFormPageActionListener actionConfirm, LinearLayout contentLayout, LinearLayout progressLayout, int tabIndex, Bundle bundle, NdActionUrl url)
    {
        this.parent = actionConfirm;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.tabIndex = tabIndex;
        this.extras = bundle;
        this.action = url;
    }

    @Override
    public final void onError(int requestCode, int errorCode, PullRequest pullRequest)
    {
        this.parent.view.refreshLayout();
    }

    @Override
    public final void onPulled(int requestCode, Object data, PullRequest pullRequest)
    {
        // The pull asked for NdStyleFormData.class; a null result falls through the checks below
        // and nothing is added.
        NdStyleFormData styleFormData = (NdStyleFormData) data;
        if (this.contentLayout != null && this.progressLayout != null)
        {
            if (this.parent.view.styleViewBuilder != null)
            {
                this.progressLayout.setVisibility(View.GONE);
                // Replies tagged with a different tab index are ignored; an untagged reply is
                // accepted.
                if ((pullRequest == null || this.tabIndex == pullRequest.flag) && styleFormData != null && styleFormData.formList != null)
                {
                    int size = styleFormData.formList.size();
                    for (int formIndex = 0; formIndex < size; formIndex++)
                    {
                        FormEntity formEntity = styleFormData.formList.get(formIndex);
                        // The form's own style field chooses which view the builder returns; a
                        // null view skips that form.
                        FormView createView = this.parent.view.styleViewBuilder.obtainFormView(this.parent.view.getContext(), formEntity, formEntity.style);
                        if (createView != null)
                        {
                            // A new bundle is made per form only when there are no extras;
                            // otherwise every form gets the same extras object, rewritten on each
                            // pass.
                            Bundle bundle = this.extras != null ? this.extras : new Bundle();
                            // Without an action the text "0" is parsed, and 0 is the fallback for
                            // an unparsable formtype.
                            bundle.putInt("formtype", StringUtil.parseInt(this.action != null ? this.action.getParam("formtype") : "0", 0));
                            // True for every form but the last: with 3 forms, indices 0 and 1 get
                            // true and index 2 gets false.
                            bundle.putBoolean("tag_show_end_driver", formIndex != size - 1);
                            // All setters run before setData, so the view already holds the
                            // widget's settings, pullovers and listeners when its data is bound.
                            createView.setHasNext(this.parent.view.hasNext);
                            createView.setModelCode(this.parent.view.modelCode);
                            createView.setOnlyOne(this.parent.view.onlyOne);
                            createView.setStyleView(this.parent.view.getStyleView());
                            createView.setStyleViewBuilder(this.parent.view.styleViewBuilder);
                            createView.setDataPullover(this.parent.view.dataPullover);
                            createView.setDrawablePullover(this.parent.view.drawablePullover);
                            createView.setStyleDrawableObserver(this.parent.view.styleDrawableObserver);
                            createView.setOnStyleClickListener(this.parent.view.onStyleClickListener);
                            createView.setOnItemStateChangedListener(this.parent.view.onItemStateChangedListener);
                            createView.setOnStyleViewMoreListener(this.parent.view.viewMoreListener);
                            createView.setOnStyleLayoutMoreListener(this.parent.view.layoutMoreListener);
                            // tabIndex is the tab this view belongs to, while curTabIndex is the
                            // tab currently selected on the widget.
                            createView.setTabIndex(this.tabIndex);
                            createView.setCurTabIndex(this.parent.view.currentTabIndex);
                            createView.setData(formEntity, bundle);
                            // Forms are appended after whatever the layout already holds, in list
                            // order.
                            this.contentLayout.addView(createView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            this.parent.view.registerHolder(createView, 128);
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
