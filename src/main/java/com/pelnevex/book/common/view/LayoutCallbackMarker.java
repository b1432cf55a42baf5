/*
 * Declares no methods, so it serves only as a type tag.
 */
package com.pelnevex.book.common.view;

public interface LayoutCallbackMarker {
}
