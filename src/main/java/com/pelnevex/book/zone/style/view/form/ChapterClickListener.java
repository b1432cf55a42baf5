package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.netprotocol.FormEntity;

final class ChapterClickListener implements View.OnClickListener {

    final StyleWinMixFormView formView;

    private final boolean flag;

    private final FormEntity.StyleForm4 form;

    private final View view;

    ChapterClickListener(StyleWinMixFormView view2, boolean flag2, FormEntity.StyleForm4 form2,
            View view3) {
        this.formView = view2;
        this.flag = flag2;
        this.form = form2;
        this.view = view3;
    }

    @Override
    public void onClick(final View v) {
        // When flag is false, the book favorite is checked and the read times are updated before
        // the callback is registered.
        if (!flag) {
            StyleWinMixFormView.checkBookFavorite(form.href);
            StyleWinMixFormView.applyReadTitleStyle(formView, view);
        }

        formView.pageTag = form.chapterID;
        // pageTag and the callback key share chapterID, so the reward result can be matched to
        // this chapter.
        CallbackStack.getInstance().register(form.chapterID, new ChapterRewardCallback(this, form, view));
    }
}
