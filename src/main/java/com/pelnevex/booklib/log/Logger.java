package com.pelnevex.booklib.log;

import android.util.Log;

/**
 * The app's log: every level writes to logcat under one tag; a Throwable is logged with its
 * stack trace.
 */
public final class Logger {

    private static final String TAG = "booklib";

    private Logger() {
    }

    private static void write(int level, Object msg) {
        if (msg instanceof Throwable) {
            Throwable t = (Throwable) msg;
            Log.println(level, TAG, String.valueOf(t) + "\n" + Log.getStackTraceString(t));
        } else {
            Log.println(level, TAG, String.valueOf(msg));
        }
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2].toString() : "";
    }

    public static void e(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void logError(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void logException(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void exception(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void printException(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void printStack(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void print(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void report(Object msg) {
        write(Log.ERROR, msg);
    }

    public static void warn(Object msg) {
        write(Log.WARN, msg);
    }

    public static void logWarning(Object msg) {
        write(Log.WARN, msg);
    }

    public static void logQuietly(Object msg) {
        write(Log.WARN, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, msg);
    }

    /** Logs where it was called from. */
    public static void info() {
        write(Log.INFO, caller());
    }

    public static void log(Object msg) {
        write(Log.INFO, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, msg);
    }

    public static void logDebug(Object msg) {
        write(Log.DEBUG, msg);
    }

    public static void trace(Object msg) {
        write(Log.VERBOSE, msg);
    }

    /** Logs where it was called from. */
    public static void trace() {
        write(Log.VERBOSE, caller());
    }

    /** Logcat writes each line at once; nothing is held back. */
    public static void flush() {
    }
}
