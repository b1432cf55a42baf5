/*
 * Once a mix form view has been built and pressHandled is set, clears the pressed state of its
 * cover button and VIP layout through releasePressed. A null view or an unset flag returns early.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.MixFormViewCallback;

final class MixFormReadyListener implements MixFormViewCallback {

    final StyleWinMixFormView formView;

    /**
     * 构造一个新的.
     */
    MixFormReadyListener(StyleWinMixFormView view) {
        formView = view;
    }

    @Override
    public final void onViewReady(View view) {
        if (!formView.pressHandled || (null == view)) {
            return;
        }
        View button = view.findViewById(R.id.book_cover_button_layout);
        StyleWinMixFormView.releasePressed(button);
        button = view.findViewById(R.id.style_is_vip_layout);
        StyleWinMixFormView.releasePressed(button);
    }
}
