/*
 * Handles the cancel button of the brightness slider dialog. It undoes the live preview by
 * re-applying a saved brightness.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;

final class DefaultConfirmClickListener implements DialogInterface.OnClickListener{
	private final int mode;

	final PowerDialogs owner;
	
	DefaultConfirmClickListener(PowerDialogs owner) {
		this.owner = owner;
		// Because the mode is set to 0, the locked-brightness branch is never reached.
		this.mode = 0;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// States 0, 1 and STATE_CUSTOM map to main, default and custom brightness. Any other state
		// leaves the previewed brightness in place.
		if (mode == 0) {
			// 恢复当前状态对应的已保存值
			if(0== owner.savePower.getCurrentState()){
	        	SavePower.applyBrightness(owner.activity, owner.savePower.getMainBrightness());
	        }else if(1 == owner.savePower.getCurrentState()){
	        	SavePower.applyBrightness(owner.activity, owner.savePower.getDefaultBrightness());
	        }else if(SavePower.STATE_CUSTOM == owner.savePower.getCurrentState()){
	        	SavePower.applyBrightness(owner.activity, owner.savePower.getCustomBrightness());
	        }
		} else {
			SavePower.applyBrightness(owner.activity, owner.savePower.getLockedBrightness());
		}
	}
	
}
