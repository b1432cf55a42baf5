/*
 * Opens the href of a StyleForm7 item from the mock-form widget's host activity, but only when
 * ViewUtils.checkClickInterval, keyed by the clicked view's hash code with 1000 as the interval,
 * returns true.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;

final class ThrottledLinkClickListener implements View.OnClickListener
{
    private final FormEntity.StyleForm7 form;

    final StyleWidgetMockFormView view;

    ThrottledLinkClickListener(StyleWidgetMockFormView widgetMockFormView, FormEntity.StyleForm7 styleForm7)
    {
        this.view = widgetMockFormView;
        this.form = styleForm7;
    }

    @Override
    public final void onClick(View view)
    {
        if (ViewUtils.checkClickInterval(view.hashCode(), 1000))
        {
            ViewUtils.openUrl(this.view.getHostActivity(), this.form.href);
        }
    }
}
