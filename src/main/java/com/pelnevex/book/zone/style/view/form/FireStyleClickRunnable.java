/*
 * Defers a style click: when run, it calls fireStyleClick on the mix form view with the stored
 * view and form. It always passes WIN_MIX as the style, whatever style the form itself carries.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

final class FireStyleClickRunnable implements Runnable {

    final StyleWinMixFormView formView;

    private final View view;

    private final FormEntity.StyleForm form;

    FireStyleClickRunnable(StyleWinMixFormView formView, View view, FormEntity.StyleForm form) {
        this.formView = formView;
        this.view = view;
        this.form = form;
    }

    @Override
    public void run() {
        formView.fireStyleClick(view, NdDataConst.FormStyle.WIN_MIX, form);
    }
}
