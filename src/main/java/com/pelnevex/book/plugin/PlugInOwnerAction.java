/*
 * On start, calls onConfirm on the callback of its NetErrorPage owner.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.zone.ndaction.ActionListener;

/**
 * 插件基本行为
 */
final class PlugInOwnerAction extends ActionListener {

	final NetErrorPage owner;
	
	PlugInOwnerAction(NetErrorPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		owner.callback.onConfirm();
	}
}
