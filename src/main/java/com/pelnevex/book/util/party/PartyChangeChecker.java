package com.pelnevex.book.util.party;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevex.book.ApplicationInit;

/**
 * Whether the reader still has to choose a book channel (after the first-run guide), and the
 * choice once applied: kept with the number of books the shelf's recommendation shows.
 */
public final class PartyChangeChecker {
    private PartyChangeChecker() {
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences("party", Context.MODE_PRIVATE);
    }

    public static boolean needChangeParty() {
        return !prefs().getBoolean("chosen", false);
    }

    /** The choice is made: defaultParty when the reader kept the default channel. */
    public static void applyParty(int recommendSize, boolean defaultParty) {
        prefs().edit().putBoolean("chosen", true).putBoolean("default", defaultParty)
                .putInt("recommend_size", recommendSize).commit();
    }
}
