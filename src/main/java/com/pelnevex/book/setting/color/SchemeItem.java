package com.pelnevex.book.setting.color;

import com.pelnevex.book.setting.ColorSchemeSetting;

import java.io.Serializable;

/** A colour scheme as the scheme screens list it: its name, text colour and sample image. */
final class SchemeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int textColor;
    private final String assetPath;

    SchemeItem(ColorSchemeSetting scheme) {
        this.name = scheme.getName();
        this.textColor = scheme.getTextColor();
        this.assetPath = scheme.getAssetPath();
    }

    String getName() {
        return name;
    }

    int getTextColor() {
        return textColor;
    }

    /** The sample image in the assets (the background of an image scheme). */
    String getAssetPath() {
        return assetPath;
    }
}
