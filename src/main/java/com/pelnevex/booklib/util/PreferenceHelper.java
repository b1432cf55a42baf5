package com.pelnevex.booklib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;

import java.util.UUID;

/** The app's start-up preferences: the device key and the auto-login counter. */
public final class PreferenceHelper {

    private static final String FILE = "pandareader_init";
    private static SharedPreferences preferences;

    private PreferenceHelper() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The key made once for this install. */
    public static String getDeviceKey() {
        if (preferences == null) {
            init(ApplicationInit.appContext);
        }
        String key = preferences.getString("devicekey", null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("devicekey", key).apply();
        }
        return key;
    }

    public static void saveLoadingTimes(Context context, int times) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt("loadingtimes", times).apply();
    }
}
