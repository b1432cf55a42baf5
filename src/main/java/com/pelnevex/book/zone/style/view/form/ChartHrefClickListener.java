/*
 * Click listener that opens the chart form's href from the owner's host activity. The href is read
 * from the form when the click happens, not when the listener is built.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity.StyleForm25;

final class ChartHrefClickListener implements View.OnClickListener {

    final StyleChartFormView owner;

    private final FormEntity.StyleForm25 styleForm;

    ChartHrefClickListener(StyleChartFormView owner, FormEntity.StyleForm25 styleForm) {
        this.owner = owner;
        this.styleForm = styleForm;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.openHref(owner.getHostActivity(), styleForm.href);
    }

}
