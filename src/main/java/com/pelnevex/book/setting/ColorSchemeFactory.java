package com.pelnevex.book.setting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The known colour schemes by name: the five presets of SettingManager and the custom ones that
 * the picker made.
 */
public final class ColorSchemeFactory {
    private static final Map<String, ColorSchemeSetting> schemes = new LinkedHashMap<String, ColorSchemeSetting>();

    private ColorSchemeFactory() {
    }

    public static synchronized void init() {
        if (!schemes.isEmpty()) {
            return;
        }
        for (ColorSchemeSetting scheme : getDefaultSchemes()) {
            schemes.put(scheme.getName(), scheme);
        }
    }

    public static ColorSchemeSetting[] getDefaultSchemes() {
        ColorSchemeSetting[] defaults = new ColorSchemeSetting[SettingManager.schemeNames.length];
        for (int i = 0; i < defaults.length; i++) {
            ColorSchemeSetting scheme = ColorSchemeSetting.create();
            scheme.setName(SettingManager.schemeNames[i]);
            scheme.setTextColor(SettingManager.schemeTextColors[i]);
            scheme.setBackgroundType(SettingManager.schemeBackgroundTypes[i]);
            scheme.setBackground(SettingManager.schemeBackgroundTypes[i] == 1 ? "TextBackImage/1/image.jpg"
                    : SettingManager.schemeBackgrounds[i]);
            defaults[i] = scheme;
        }
        return defaults;
    }

    static synchronized void put(ColorSchemeSetting scheme) {
        schemes.put(scheme.getName(), scheme);
    }

    /** Returns null for an unknown name. */
    public static synchronized ColorSchemeSetting findByName(String name) {
        init();
        return schemes.get(name);
    }

    /** Returns null for an unknown code. */
    public static synchronized ColorSchemeSetting getScheme(String code) {
        init();
        for (ColorSchemeSetting scheme : schemes.values()) {
            if (scheme.getCode() != null && scheme.getCode().equals(code)) {
                return scheme;
            }
        }
        return null;
    }
}
