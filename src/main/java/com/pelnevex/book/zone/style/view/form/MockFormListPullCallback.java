/*
 * Receives the form data pulled for one tab of a mock-form widget and renders it. On success each
 * form in the list becomes a tab form view appended to the content layout, topic-comment and
 * detail-hasten forms are also recorded on the widget, and a MockFormHastenCallback is left as the
 * layout's tag for later updates. On failure the progress layout is hidden and the style layout
 * shows its load error view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdStyleFormData;

final class MockFormListPullCallback implements LoadListener
{
    private final LinearLayout contentLayout;
    private final NdActionUrl action;
    private final Bundle extras;
    final MockFormDataActionListener parent;
    private final LinearLayout progressLayout;
    private final int tabIndex;

    MockFormListPullCallback(
        MockFormDataActionListener dataActionFilter, LinearLayout contentLayout, LinearLayout progressLayout, int tabIndex, Bundle bundle, NdActionUrl actionUrl)
    {
        this.parent = dataActionFilter;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.tabIndex = tabIndex;
        this.extras = bundle;
        this.action = actionUrl;
    }

    @Override
    public final void onError(int requestCode, int errorCode, PullRequest pullRequest)
    {
        // The progress layout is hidden even when the widget has no style layout to show an error
        // on.
        this.progressLayout.setVisibility(View.GONE);
        StyleLayout styleLayout = this.parent.view.getStyleLayout();
        if (styleLayout != null)
        {
            styleLayout.showLoadErrorView();
        }
    }

    @Override
    public final void onPulled(int requestCode, Object data, PullRequest pullRequest)
    {
        // The pull asked for NdStyleFormData.class, so the data is cast to that type; a null
        // result is handled by the checks below.
        NdStyleFormData styleFormData = (NdStyleFormData) data;
        if (this.contentLayout != null && this.progressLayout != null)
        {
            if (this.parent.view.styleViewBuilder != null)
            {
                // Progress is hidden as soon as the widget can build views, even when the result
                // is then rejected below.
                this.progressLayout.setVisibility(View.GONE);
                // A reply tagged with another tab's index is dropped, so it cannot fill this tab's
                // layout; an untagged reply is accepted.
                if ((pullRequest == null || this.tabIndex == pullRequest.flag) && styleFormData != null && styleFormData.formList != null)
                {
                    // When extras were supplied they are written to directly, so the caller's
                    // bundle also receives FrameCommentType.
                    Bundle bundle = this.extras != null ? this.extras : new Bundle();
                    // With no action the text "0" is parsed, and 0 is also passed as the fallback
                    // for an unparsable comment_type.
                    bundle.putInt("FrameCommentType", StringUtil.parseInt(this.action != null ? this.action.getParam("comment_type") : "0",
                            0));
                    int size = styleFormData.formList.size();
                    for (int formIndex = 0; formIndex < size; formIndex++)
                    {
                        FormEntity formEntity = styleFormData.formList.get(formIndex);
                        FormView formValue = this.parent.view.createTabFormView(this.tabIndex, formEntity, bundle);
                        if (formValue != null)
                        {
                            this.contentLayout.addView(formValue, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            this.parent.view.registerHolder(formValue, 128);
                            // If several forms share one of these styles, the last one created is
                            // the one the widget keeps.
                            if (formValue.getStyleType() == NdDataConst.FormStyle.TOPIC_COMMENT)
                            {
                                this.parent.view.topicCommentFormView = (StyleTopicCommentFormView) formValue;
                            }
                            else if (formValue.getStyleType() == NdDataConst.FormStyle.DETAIL_HASTEN)
                            {
                                this.parent.view.detailHastenFormView = (StyleDetailHastenFormView) formValue;
                            }
                        }
                    }
                    // The tag shares the same bundle, so a form added later by
                    // MockFormHastenCallback gets the same FrameCommentType.
                    this.contentLayout.setTag(new MockFormHastenCallback(this, this.tabIndex, bundle, this.contentLayout));
                    return;
                }
                return;
            }
            return;
        }
    }
}
