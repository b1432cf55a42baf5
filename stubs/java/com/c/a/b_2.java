// Stands in for the analytics library's report class; it counts locally and sends nothing.
package com.c.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static boolean started;
    private static int resumed;
    private static final Map<String, Integer> events = new HashMap<String, Integer>();

    private b_2() {
    }

    /** Starts a session. */
    public static void a() {
        started = true;
    }

    /** A screen came to the front. */
    public static void a(Context context) {
        if (started) {
            resumed++;
        }
    }

    /** A screen left the front. */
    public static void b(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }

    /** Counts one event. */
    public static synchronized void a(Context context, String eventId, String value) {
        Integer n = events.get(eventId);
        events.put(eventId, n == null ? 1 : n + 1);
    }
}
