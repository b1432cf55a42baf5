/*
 * Passes the current form's style and newTabButtonAction, with the view and its bundle, to the
 * style click listener when both exist.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

final class StyleNewTabClickListener implements View.OnClickListener {
    final StyleView view;

    StyleNewTabClickListener(StyleView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        FormEntity entity = view.getCurrentForm();
        if (entity != null && view.onStyleClickListener != null) {
            view.onStyleClickListener.onStyleClicked(entity.style, entity.newTabButtonAction, view, view.stateBundle);
        }
    }
}
