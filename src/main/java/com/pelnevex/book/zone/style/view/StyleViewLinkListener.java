/*
 * A CountdownCallback holding a StyleView that declares no methods of its own.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.common.view.CountdownCallback;

final class StyleViewLinkListener implements CountdownCallback {
    final StyleView view;

    StyleViewLinkListener(StyleView view) {
        this.view = view;
    }

}
