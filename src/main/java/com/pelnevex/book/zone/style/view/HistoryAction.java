/*
 * The four history actions a StylePageRequest can carry: NONE, PUSH, RESET and GO_BACK.
 */
package com.pelnevex.book.zone.style.view;

public enum HistoryAction {
    NONE, PUSH, RESET, GO_BACK;
}
