/*
 * Callback contract that takes an action code and its action URL and answers with a boolean.
 */
package com.pelnevex.book.zone.ndaction;

public interface ActionCheckListener {
    boolean checkAction(int code, NdActionUrl actionUrl);
}
