/*
 * Implements CountdownCallback for the image-text group view and only keeps a reference to that
 * view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.CountdownCallback;

final class ImageTextGroupListener implements CountdownCallback{
   final StyleImageTextGroupFormView view;

    ImageTextGroupListener(StyleImageTextGroupFormView view) {
        this.view = view;
	}
}
