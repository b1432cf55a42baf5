/*
 * Callback that receives a single string message as its result.
 */
package com.pelnevex.book.zone.ndaction;

public interface StringResultCallback {
    public void onMessage(String message);
}
