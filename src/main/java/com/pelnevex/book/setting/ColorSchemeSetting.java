package com.pelnevex.book.setting;

import android.graphics.Color;
import android.graphics.PointF;

/**
 * One reading colour scheme: its name and code, the text colour, and the background (an asset
 * image for type 1, a colour for type 2) with the picker points of its gradient.
 */
public class ColorSchemeSetting {
    private String name;
    private String code;
    private int textColor;
    private int backgroundType = 2;
    private String background;
    private PointF[] points;
    private float[] positions;

    public static ColorSchemeSetting create() {
        return new ColorSchemeSetting();
    }

    /** Makes the scheme the current one of the day or night mode. */
    public static void applyScheme(ColorSchemeSetting scheme) {
        SettingManager.getInstance().applySchemeSetting(scheme);
    }

    /** Builds a scheme from the picked colours, keeps it by name and applies it. */
    public static ColorSchemeSetting applyCustomScheme(String name, int textColor, int backgroundType,
            String backgroundImage, int backgroundColor, PointF[] points, float[] positions) {
        ColorSchemeSetting scheme = create();
        scheme.name = name;
        scheme.code = name;
        scheme.textColor = textColor;
        scheme.backgroundType = backgroundType;
        scheme.background = backgroundType == 1 ? backgroundImage
                : String.format("%06x", backgroundColor & 0xffffff);
        scheme.points = points;
        scheme.positions = positions;
        ColorSchemeFactory.put(scheme);
        applyScheme(scheme);
        return scheme;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
        if (code == null) {
            code = name;
        }
    }

    public final String getCode() {
        return code;
    }

    public final int getTextColor() {
        return textColor;
    }

    /** The colour as hex digits, "323232". */
    public final void setTextColor(String hex) {
        textColor = parse(hex);
    }

    public final int getBackgroundType() {
        return backgroundType;
    }

    public final void setBackgroundType(int type) {
        backgroundType = type;
    }

    public final String getBackground() {
        return background;
    }

    /** An asset path for an image background, hex digits for a colour. */
    public final void setBackground(String background) {
        this.background = background;
    }

    public final int getBackgroundColor() {
        if (backgroundType == 1 || background == null) {
            return Color.WHITE;
        }
        return parse(background);
    }

    /** The sample in the assets: an image scheme's own image, a colour scheme's swatch of its colour. */
    public final String getAssetPath() {
        return backgroundType == 1 ? background : "SettingScheme/" + background + ".png";
    }

    public final PointF[] getPoints() {
        return points;
    }

    public final float[] getPositions() {
        return positions;
    }

    public final PointF[] getColorPositions() {
        return points;
    }

    public final float[] getColorOffsets() {
        return positions;
    }

    private static int parse(String hex) {
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
