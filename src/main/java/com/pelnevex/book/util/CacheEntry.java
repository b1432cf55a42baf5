/*
 * Holds one cached value together with the moment it was stored, so a caller can tell when the
 * entry has aged past its own limit.
 */
package com.pelnevex.book.util;

final class CacheEntry {
    final ActionRepeatController owner;
    public int kind;
    public int maxAgeMillis;
    public long timestamp = 0;
    public Object value;

    public CacheEntry(ActionRepeatController actionRepeatController, Object value, int kind, int maxAgeMillis) {
        this.owner = actionRepeatController;
        this.value = value;
        this.kind = kind;
        this.maxAgeMillis = maxAgeMillis;
        this.timestamp = System.currentTimeMillis();
    }

    public final boolean isExpired() {
        // The entry counts as expired when it holds no value or when more than maxAgeMillis has
        // passed since construction. For example, with a limit of 5000, an entry that is 5001 ms
        // old is expired and one that is 5000 ms old is not.
        return this.value == null || System.currentTimeMillis() - this.timestamp > ((long) this.maxAgeMillis);
    }
}
