/*
 * Marker interface with no methods; AlertParams holds one as listViewCallback.
 */
package com.pelnevex.book.common.widget.dialog;

public interface ListViewCallback {
}
