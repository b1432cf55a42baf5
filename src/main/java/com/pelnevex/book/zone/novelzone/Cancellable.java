/*
 * Contract for objects whose pending work can be stopped through cancel().
 */
package com.pelnevex.book.zone.novelzone;

public interface Cancellable {
    public void cancel();
}
