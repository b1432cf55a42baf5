/*
 * Skin listener that reapplies the current skin to one stored view, using ViewNoticeSpec, whenever
 * the skin changes. The success flag is ignored, so it reapplies even after a failed change.
 */
package com.pelnevex.book.browser.filebrowser;

import android.view.View;

import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewNoticeSpec;

final class SkinChangeListener implements com.pelnevex.book.util.skin.SkinChangeListener {

    /**
     * View to re-skin.
     */
    final private View view;

    /**
     * Constructor.
     * @param view view to re-skin.
     */
    SkinChangeListener(View view) {
        this.view = view;
    }

    @Override
    public final void onSkinChanged(boolean success) {
        SkinManager.getInstance().applySkin(ViewNoticeSpec.class, this.view);
    }
}
