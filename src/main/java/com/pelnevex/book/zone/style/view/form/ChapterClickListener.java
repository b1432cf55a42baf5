/*
 * Handles a click on a chapter entry of a mix form view. It records the chapter ID as the view's
 * pageTag. It then registers a ChapterRewardCallback under that same ID with CallbackStack, so
 * that a later result for this chapter updates the counts shown on this entry's view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.netprotocol.FormEntity;

final class ChapterClickListener implements View.OnClickListener {

    final StyleWinMixFormView formView;

    private final boolean isHistoryRead;

    private final FormEntity.StyleForm4 form;

    private final View view;

    ChapterClickListener(StyleWinMixFormView formView, boolean isHistoryRead, FormEntity.StyleForm4 form,
            View view) {
        this.formView = formView;
        this.isHistoryRead = isHistoryRead;
        this.form = form;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        // When isHistoryRead is false, the book favorite is checked and the read times are updated before
        // the callback is registered.
        if (!isHistoryRead) {
            StyleWinMixFormView.checkBookFavorite(form.href);
            StyleWinMixFormView.applyReadTitleStyle(formView, view);
        }

        formView.pageTag = form.chapterID;
        CallbackStack.getInstance().register(form.chapterID, new ChapterRewardCallback(this, form, view));
    }
}
