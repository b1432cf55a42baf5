package com.pelnevex.booklib.log;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;

/** Marks, by name, things done once (a first run, a guest id made); the marks persist. */
public final class FirstRunMarker {

    private static final String FILE = "first_run_marks";

    private FirstRunMarker() {
    }

    public static void mark(Context context, String name) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(name, true).apply();
    }

    public static boolean isMarked(String name) {
        Context context = ApplicationInit.appContext;
        return context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(name, false);
    }
}
