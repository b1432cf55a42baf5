package com.pelnevex.booklib.tools;

import com.pelnevex.booklib.log.FirstRunMarker;

/** On/off flags kept by name in the app's preferences (set through FirstRunMarker.mark). */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    public static boolean isOn(String name) {
        return FirstRunMarker.isMarked(name);
    }
}
