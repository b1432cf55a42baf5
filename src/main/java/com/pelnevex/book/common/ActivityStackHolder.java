package com.pelnevex.book.common;

/**
 * The app's one ActivityStack.
 */
final class ActivityStackHolder {
    static final ActivityStack instance = new ActivityStack((byte) 0);

    private ActivityStackHolder() {
    }
}
