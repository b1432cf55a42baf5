/*
 * Receives a style click with its form style, motion URL, anchor view and a state bundle.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public interface StyleClickListener {
	public void onStyleClicked(FormStyle style, String motionUrl, View anchor, Bundle state);
}
