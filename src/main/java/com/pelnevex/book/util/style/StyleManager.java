package com.pelnevex.book.util.style;

import android.widget.TextView;

import com.pelnevex.book.util.skin.SkinManager;

/**
 * Styles texts for the current skin: see SkinManager.
 */
public final class StyleManager {
    private static final StyleManager instance = new StyleManager();

    private StyleManager() {
    }

    public static StyleManager getInstance() {
        return instance;
    }

    public void apply(TextView view, boolean force) {
        SkinManager.getInstance().applyTextSkin(view, force);
    }
}
