/*
 * Receives the panel's RootInfo when its close button is tapped.
 */
package com.pelnevex.book.home;

import com.pelnevex.netprotocol.NdAdvData.RootInfo;

public interface AdvRootClickListener {

	void onRootInfoClick(RootInfo rootInfo);
}
