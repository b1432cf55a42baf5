package com.pelnevex.book.setting;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The known colour schemes by name: the five presets of SettingManager, the downloaded ones
 * installed in the colour scheme folder and the custom ones that the picker made.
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
        File[] installed = installDir().listFiles();
        for (int i = 0; installed != null && i < installed.length; i++) {
            if (installed[i].getName().endsWith(".xml")) {
                load(installed[i]);
            }
        }
    }

    /** The folder that downloaded schemes are kept in (the cache clearing leaves it). */
    private static File installDir() {
        return new File(StoragePaths.getFullPath("/download/colorscheme/"));
    }

    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** Knows the scheme of a colour file, <scheme name=".." textcolor=".." background=".."/>; null if it has no name. */
    private static ColorSchemeSetting load(File file) {
        Map<String, String> values = new HashMap<String, String>();
        try {
            Matcher m = ATTRIBUTE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                values.put(m.group(1).toLowerCase(), m.group(2));
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        if (values.get("name") == null) {
            return null;
        }
        ColorSchemeSetting scheme = ColorSchemeSetting.create();
        scheme.setName(values.get("name"));
        scheme.setTextColor(values.get("textcolor"));
        scheme.setBackgroundType(2);
        scheme.setBackground(values.get("background"));
        schemes.put(scheme.getName(), scheme);
        return scheme;
    }

    /** Unpacks a downloaded scheme's zip into the scheme folder and knows its schemes; returns the last, or null. */
    public static synchronized ColorSchemeSetting install(File zip) {
        init();
        ColorSchemeSetting last = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[4096];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isDirectory() || !entry.getName().endsWith(".xml")) {
                    continue;
                }
                File file = new File(installDir(), new File(entry.getName()).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                ColorSchemeSetting scheme = load(file);
                last = scheme != null ? scheme : last;
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        return last;
    }

    /** Every known scheme, presets first. */
    public static synchronized ColorSchemeSetting[] getSchemes() {
        init();
        return schemes.values().toArray(new ColorSchemeSetting[0]);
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
