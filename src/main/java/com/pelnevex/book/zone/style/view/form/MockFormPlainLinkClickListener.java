/*
 * Opens the href of a StyleForm7 item from the mock-form widget's host activity on every click,
 * with no interval check between clicks, unlike ThrottledLinkClickListener.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;

final class MockFormPlainLinkClickListener implements View.OnClickListener
{
    private final FormEntity.StyleForm7 form;
    final StyleWidgetMockFormView view;


    MockFormPlainLinkClickListener(StyleWidgetMockFormView widgetMockFormView, FormEntity.StyleForm7 styleForm7)
    {
        this.view = widgetMockFormView;
        this.form = styleForm7;
    }

    @Override
    public final void onClick(View view)
    {
        ViewUtils.openUrl(this.view.getHostActivity(), this.form.href);
    }
}
