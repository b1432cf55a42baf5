/*
 * Turns a confirmed action on a mock-form tab into a network pull of that tab's form data.
 * confirmAction builds the URL from the action, tags the request with the tab index and passes the
 * reply to a MockFormPagePullCallback, which configures and appends each returned form itself.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.ndaction.ActionConfirmListener;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdStyleFormData;

final class MockFormPageActionListener implements ActionConfirmListener
{
    private final Bundle extras;
    private final LinearLayout contentLayout;
    private final LinearLayout progressLayout;
    private final int tabIndex;
    final StyleWidgetMockFormView view;


    MockFormPageActionListener(
        StyleWidgetMockFormView widgetMockFormView, int i, LinearLayout layout, LinearLayout layout2, Bundle bundle)
    {
        this.view = widgetMockFormView;
        this.tabIndex = i;
        this.contentLayout = layout;
        this.progressLayout = layout2;
        this.extras = bundle;
    }

    @Override
    public final boolean confirmAction(int i, NdActionUrl actionUrl)
    {
        // A null action or a widget without a data pullover means no request is sent.
        if (actionUrl != null && this.view.dataPullover != null)
        {
            PullRequest pullRequest = new PullRequest(this.tabIndex);
            this.view.dataPullover.pull(RequestType.ACT, i, UrlUtil.buildUrl(actionUrl.getUrl()), NdStyleFormData.class,
                    pullRequest, null, new MockFormPagePullCallback(this, this.contentLayout, this.progressLayout, this.tabIndex, this.extras, actionUrl), false);
        }
        // Reports the action as confirmed whether or not a pull was started.
        return true;
    }
}
