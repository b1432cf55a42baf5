// Stands in for the analytics library's configuration class (channel and device of the reports).
package com.c.a;

public final class a_2 {
    static String channel;
    static String device;

    private a_2() {
    }

    /** The channel that the reports name. */
    public static void a(String channelId) {
        channel = channelId;
    }

    /** The device that the reports name. */
    public static void b(String deviceId) {
        device = deviceId;
    }
}
