/*
 * Opens an image-text item's href from the group view's host activity. The click only goes through
 * when ViewUtils.isClickAllowed accepts the clicked view's hash code with the value 1000.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity;

final class ImageTextItemClickListener implements View.OnClickListener {
    final StyleImageTextGroupFormView view;
    private final FormEntity.StyleForm22 form;

    ImageTextItemClickListener(StyleImageTextGroupFormView view,
                               FormEntity.StyleForm22 form) {
        this.view = view;
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isClickAllowed(
                v.hashCode(), 1000)) {
            ViewUtils.openHref(view.getHostActivity(), form.href);
        }
    }
}
