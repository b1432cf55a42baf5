/*
 * Handles the cancel button of the power settings dialog. It puts the screen back to the saved
 * brightness for the current state, which undoes any live preview made by dragging the sliders.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;

final class ApplyCurrentClickListener implements DialogInterface.OnClickListener{
	
	final PowerDialogs owner;
	
	ApplyCurrentClickListener(PowerDialogs owner) {
		this.owner = owner;
	}
	/**
	 * The current state picks the saved value: 0 gives main brightness, 1 gives default brightness
	 * and STATE_CUSTOM gives custom brightness. Any other state leaves the brightness where the
	 * sliders put it.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 恢复当前状态对应的已保存值
		if(0== owner.savePower.getCurrentState()){
        	SavePower.applyBrightness(owner.activity, owner.savePower.getMainBrightness());
        }else if(1 == owner.savePower.getCurrentState()){
        	SavePower.applyBrightness(owner.activity, owner.savePower.getDefaultBrightness());
        }else if(SavePower.STATE_CUSTOM == owner.savePower.getCurrentState()){
        	SavePower.applyBrightness(owner.activity, owner.savePower.getCustomBrightness());
        }
	}
}
