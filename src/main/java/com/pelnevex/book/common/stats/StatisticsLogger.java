package com.pelnevex.book.common.stats;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.booklib.log.Logger;

/**
 * Counts the user's actions: an event number goes to StatisticsHelper; a text goes to the log.
 */
public final class StatisticsLogger {
    private StatisticsLogger() {
    }

    public static void onEvent(int eventId) {
        StatisticsHelper.logEvent(ApplicationInit.appContext, eventId, null);
    }

    public static void log(int eventId) {
        onEvent(eventId);
    }

    public static void logEvent(int eventId) {
        onEvent(eventId);
    }

    public static void record(int eventId) {
        onEvent(eventId);
    }

    public static void log(String text) {
        Logger.debug(text);
    }
}
