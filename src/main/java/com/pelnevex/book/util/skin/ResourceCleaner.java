package com.pelnevex.book.util.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.setting.SettingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The skins and their resources. A skin is one of the colour schemes (its code is its index in
 * SettingManager.schemeNames, "3" the night one); the setting keeps the current code under
 * "skinCode". A skin's resource "name" is "dn_night_name" for the night skin and "dn_day_name"
 * for the others; the drawables looked up are cached until the skin changes.
 */
public final class ResourceCleaner {
    static final String NIGHT_SKIN = "3";
    private static final String DEFAULT_SKIN = "0";

    private static final Map<String, Drawable.ConstantState> drawables = new HashMap<String, Drawable.ConstantState>();
    private static String cachedSkin;

    private ResourceCleaner() {
    }

    private static SharedPreferences settings() {
        return ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** Reads the skin; a code that names no skin falls back to the default one. */
    public static void init() {
        String code = settings().getString("skinCode", DEFAULT_SKIN);
        if (indexOf(code) < 0) {
            SettingManager.getInstance().setSkin(DEFAULT_SKIN);
        }
        clearCache();
    }

    private static int indexOf(String code) {
        try {
            int i = Integer.parseInt(code);
            return i >= 0 && i < SettingManager.schemeNames.length ? i : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getSkinName() {
        String code = settings().getString("skinCode", DEFAULT_SKIN);
        return indexOf(code) < 0 ? DEFAULT_SKIN : code;
    }

    /** The name the user sees for the current skin. */
    public static String getCurrentSkinName() {
        return SettingManager.schemeNames[indexOf(getSkinName())];
    }

    /** Changes whenever the skin or its settings change. */
    public static String getSkinKey() {
        return getSkinName() + ":" + SettingManager.getInstance().getSkinVersion();
    }

    public static boolean isCurrentSkin(String code) {
        return !TextUtils.isEmpty(code) && code.equals(getSkinName());
    }

    public static boolean isNightSkin() {
        return NIGHT_SKIN.equals(getSkinName());
    }

    /** The skin after the current one, or before it, going round the list. */
    public static String getNextSkin(boolean forward) {
        int count = SettingManager.schemeNames.length;
        int i = indexOf(getSkinName());
        return String.valueOf(((forward ? i + 1 : i - 1) + count) % count);
    }

    /** Back to the default skin. */
    public static void clear() {
        SettingManager.getInstance().setSkin(DEFAULT_SKIN);
        clearCache();
    }

    public static void clearCache() {
        synchronized (drawables) {
            drawables.clear();
            cachedSkin = getSkinName();
        }
    }

    /** The screen is gone: its drawables are dropped when the skin changed meanwhile. */
    public static void release(Activity activity) {
        synchronized (drawables) {
            if (!getSkinName().equals(cachedSkin)) {
                clearCache();
            }
        }
    }

    private static int resourceId(String type, String name) {
        Context c = ApplicationInit.appContext;
        Resources res = c.getResources();
        int id = res.getIdentifier((isNightSkin() ? "dn_night_" : "dn_day_") + name, type, c.getPackageName());
        if (id == 0) {
            id = res.getIdentifier("dn_day_" + name, type, c.getPackageName());
        }
        return id;
    }

    /** The skin's colour of this name, 0 when the skin has none. */
    public static int getColor(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int id = resourceId("color", name);
        return id == 0 ? 0 : ApplicationInit.appContext.getResources().getColor(id);
    }

    /** The skin's drawable of this name, null when the skin has none. */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        synchronized (drawables) {
            if (!getSkinName().equals(cachedSkin)) {
                clearCache();
            }
            Drawable.ConstantState state = drawables.get(name);
            if (state != null) {
                return state.newDrawable();
            }
            int id = resourceId("drawable", name);
            if (id == 0) {
                return null;
            }
            Drawable d = ApplicationInit.appContext.getResources().getDrawable(id);
            if (d != null && d.getConstantState() != null) {
                drawables.put(name, d.getConstantState());
            }
            return d;
        }
    }

    public static void setBackground(View view, String name) {
        Drawable d = getDrawable(name);
        if (view != null && d != null) {
            view.setBackgroundDrawable(d);
        }
    }

    public static void applyBackground(View view, String name) {
        setBackground(view, name);
    }
}
