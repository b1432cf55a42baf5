package com.pelnevex.book.common;

/**
 * Whether chapters that cost money need to be bought before they are read: always.
 */
public final class FeeConfig {
    private FeeConfig() {
    }

    public static boolean isChargeEnabled() {
        return true;
    }
}
