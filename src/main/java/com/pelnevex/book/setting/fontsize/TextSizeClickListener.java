/*
 * Click handler shared by FontSizePopup's save, close, size, brightness and auto-brightness views,
 * dispatching on the view id. Text size steps by 1 within 12 to 60 and is saved with saveTextSize.
 * Brightness steps by 10, is clamped to 0 to 255, is stored in the same slot
 * BrightnessSeekListener uses, and is mirrored to the seek bar.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.bookread.text.ViewerActivity;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;

final class TextSizeClickListener implements View.OnClickListener {
		final FontSizePopup popup;
		
		TextSizeClickListener(FontSizePopup fontSizePopup) {
			popup = fontSizePopup;
		}
		
		@Override
		public final void onClick(View view) {
			
			switch (view.getId()) {
			// Opens the full settings only when the hosting activity is a ViewerActivity.
			case R.id.setting_save_btn:
				
				popup.dismiss();
				if(popup.activity!=null&&popup.activity instanceof ViewerActivity)
					((ViewerActivity)popup.activity).openSettings();
				break;
			case R.id.fontsize_down_btn:
				//缩小字体
			    if ((popup.textSize-1) >= 12){
			    	popup.textSize -= 1;
			    	
			    	if (popup.textSize < 12) {
			    		popup.textSize = 12;
			        }
			    	
			    	popup.saveTextSize();
			    	popup.textPanel.onSettingChanged(TextPanelAction.textSizeChange);
			     }
			    
			    break;
				
			case R.id.fontsize_up_btn:
				//放大字体
				if ((popup.textSize+1) <= 60){
			    	popup.textSize += 1;
			    	
			    	if (popup.textSize > 60) {
			        	popup.textSize = 60;
			        }
			    	
			        popup.saveTextSize();
			        
			        popup.textPanel.onSettingChanged(TextPanelAction.textSizeChange);
				 }
			    
			    break;
			case R.id.close_btn:
				//X按钮
				popup.dismiss();
				break;
			case R.id.brightness_down_btn:
				//点击减低亮度
				int brightnessLevel = popup.getBrightness() - 10;
				if(brightnessLevel <= 0 )
					brightnessLevel=0;
				
			    SettingManager settings = SettingManager.getInstance();
				
				// Uses the same slot selection as getBrightness, so the next read returns this
				// value.
				if (SettingManager.getPowerMode() == SavePower.MODE_SAVING) {
					switch (SavePower.getInstance().getMode()) {
					case 0:
					default:
						SavePower.getInstance().setDefaultBrightness(brightnessLevel);
						break;
					case 1:
						SavePower.getInstance().setLowBrightness(brightnessLevel);
						break;
					case 3:
						SavePower.getInstance().setOffBrightness(brightnessLevel);
					}

					SavePower.getInstance().save();
				}else{
					settings.setBrightness(brightnessLevel);
				}
				
				// setProgress from code reports fromUser false, so BrightnessSeekListener does not
				// handle it again.
				if (popup.brightnessBar != null) 
					popup.brightnessBar.setProgress(brightnessLevel);
				
				if(popup.brightnessUpButton!=null && popup.brightnessDownButton != null)
				{
					if(brightnessLevel <= 0){
						popup.brightnessDownButton.setSelected(true);
						popup.brightnessDownButton.setEnabled(false);
					}else if(brightnessLevel >= 255){
						popup.brightnessUpButton.setSelected(true);
					    popup.brightnessUpButton.setEnabled(false);
					}else{
						popup.brightnessUpButton.setSelected(false);
						popup.brightnessUpButton.setEnabled(true);
						popup.brightnessDownButton.setSelected(false);
						popup.brightnessDownButton.setEnabled(true);
					}
							
					PageScroller.applyBrightness(popup.activity, brightnessLevel);
					popup.scheduleRefresh();
				}
				break;
			case R.id.brightness_up_btn:
				//点击提高亮度
				int brightness_lv = popup.getBrightness() + 10;
				if(brightness_lv >= 255)
					brightness_lv = 255;
				
			    SettingManager settingManager = SettingManager.getInstance();
				
				if (SettingManager.getPowerMode() == SavePower.MODE_SAVING) {
					switch (SavePower.getInstance().getMode()) {
					case 0:
					default:
						SavePower.getInstance().setDefaultBrightness(brightness_lv);
						break;
					case 1:
						SavePower.getInstance().setLowBrightness(brightness_lv);
						break;
					case 3:
						SavePower.getInstance().setOffBrightness(brightness_lv);
					}

					SavePower.getInstance().save();
				}
				else
				{
					settingManager.setBrightness(brightness_lv);
				}
				
				if (popup.brightnessBar != null) 
					popup.brightnessBar.setProgress(brightness_lv);
				
				if(popup.brightnessUpButton!=null && popup.brightnessDownButton != null)
				{
					if(brightness_lv <= 0){
						popup.brightnessDownButton.setSelected(true);
						popup.brightnessDownButton.setEnabled(false);
					}else if(brightness_lv >= 255){
						popup.brightnessUpButton.setSelected(true);
					    popup.brightnessUpButton.setEnabled(false);
					}else{
						popup.brightnessUpButton.setSelected(false);
						popup.brightnessUpButton.setEnabled(true);
						popup.brightnessDownButton.setSelected(false);
						popup.brightnessDownButton.setEnabled(true);
					}
					
					PageScroller.applyBrightness(popup.activity, brightness_lv);
					popup.scheduleRefresh();
				}
				// scheduleRefresh removes a pending message before posting, so the two calls leave
				// a single message.
				popup.scheduleRefresh();
				break;
			case R.id.brightness_auto_toggle:
				//自动亮度校调
				boolean toggle = true;
				final boolean needNotifyBroadcast = false;
				// The new state is the opposite of the current selection. Manual controls are
				// enabled only when auto brightness ends up off.
				if(popup.autoBrightnessToggle.isSelected())
					toggle = false;
				boolean onOff = toggle;
				popup.autoBrightnessToggle.setSelected(toggle);
				boolean isEnable = !onOff ? true: needNotifyBroadcast;
				popup.setControlsEnabled(isEnable);
				SettingManager.getInstance().setAutoBrightness(toggle);
				PageScroller.applyAutoBrightness(popup.activity,toggle);
				break;
			}
			
		}
	}
