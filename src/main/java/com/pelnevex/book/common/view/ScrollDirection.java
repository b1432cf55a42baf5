/*
 * Lists the three scroll direction values UP, DOWN and NOMAL.
 */
package com.pelnevex.book.common.view;

enum ScrollDirection {
    UP,DOWN,NOMAL
}
