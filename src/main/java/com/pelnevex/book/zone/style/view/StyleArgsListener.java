/*
 * Receives a bundle of arguments, such as the tab entries StyleArgsHandler reads.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;

public interface StyleArgsListener {
	public void onArgsReceived(Bundle args);
}
