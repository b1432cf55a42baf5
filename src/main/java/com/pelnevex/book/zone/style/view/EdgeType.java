/*
 * Enum with the two constants END and FRIST.
 */
package com.pelnevex.book.zone.style.view;

public enum EdgeType {
    END, FRIST;
}
