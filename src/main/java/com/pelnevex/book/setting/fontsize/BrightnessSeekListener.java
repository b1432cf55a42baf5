/*
 * Handles the brightness SeekBar in FontSizePopup. While the user drags, it applies the level to
 * the activity and sets the selected and enabled states of the up and down buttons. When the drag
 * ends, it stores the final progress either in the SavePower slot for the current power mode or in
 * SettingManager.
 */
package com.pelnevex.book.setting.fontsize;

import android.util.Log;
import android.widget.SeekBar;

import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
		final FontSizePopup popup;
		
		BrightnessSeekListener(FontSizePopup fontSizePopup) {
			popup = fontSizePopup;
		}
		
		//拖动修改
		@Override
		public final void onProgressChanged(SeekBar seekbar, int percent, boolean fromUser) {
			// Progress set from code, such as by the brightness buttons, arrives with fromUser
			// false and skips this block.
			if(fromUser)  {
				Log.e("percent", Integer.toString(percent));
				PageScroller.applyBrightness(popup.activity, percent);
				if(popup.brightnessUpButton!=null && popup.brightnessDownButton != null)
				{
					// 0 and 255 are the ends of the range. At 0 the down button is selected and
					// disabled, at 255 the up button is, and any value between enables both.
					if(percent <= 0){
						popup.brightnessDownButton.setSelected(true);
						popup.brightnessDownButton.setEnabled(false);
						popup.brightnessUpButton.setSelected(false);
						popup.brightnessUpButton.setEnabled(true);
					}else if(percent >= 255){
						popup.brightnessUpButton.setSelected(true);
					    popup.brightnessUpButton.setEnabled(false);
						popup.brightnessDownButton.setSelected(false);
						popup.brightnessDownButton.setEnabled(true);
					}else{
						popup.brightnessUpButton.setSelected(false);
						popup.brightnessUpButton.setEnabled(true);
						popup.brightnessDownButton.setSelected(false);
						popup.brightnessDownButton.setEnabled(true);
					}
					
					PageScroller.applyBrightness(popup.activity, percent);
					popup.scheduleRefresh();
				}		
			}
		 }
		
		//停止拖动
		@Override
		public final void onStopTrackingTouch(SeekBar seekbar) {
			int brightness = seekbar.getProgress();
			SettingManager settings = SettingManager.getInstance();
			
			// Uses the same mode switch as FontSizePopup.getBrightness, so the value is read back
			// from the slot it was written to. Mode 2 and unknown modes fall to the default slot.
			if (SettingManager.getPowerMode() == SavePower.MODE_SAVING) {
				switch (SavePower.getInstance().getMode()) {
				case 0:
				default:
					SavePower.getInstance().setDefaultBrightness(brightness);
					break;
				case 1:
					SavePower.getInstance().setLowBrightness(brightness);
					break;
				case 3:
					SavePower.getInstance().setOffBrightness(brightness);
				}

				// Only the SavePower branch calls save here.
				SavePower.getInstance().save();
			}
			else
			{
				settings.setBrightness(brightness);
			}
		}

		//开始拖动
		@Override
		public final void onStartTrackingTouch(SeekBar seekbar) {
			
			}

		
	}
