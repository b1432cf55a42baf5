/*
 * Receives a color change for one of the two picker handles and stores its color, position and
 * point in ColorSchemePopup's arrays. It then pushes the gradient and the changed colors into
 * SettingManager, marks the scheme changed, and tells the text panel.
 */
package com.pelnevex.book.setting.fontsize;

import android.graphics.PointF;

import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.common.view.PointEventListener;
import com.pelnevex.book.setting.SettingManager;

final class PickerListener implements PointEventListener {
	final ColorSchemePopup popup;

	PickerListener(ColorSchemePopup color_scheme_pop) {
		popup = color_scheme_pop;
	}

	@Override
	public final void onPointEvent(int index, int color, float position, PointF point) {
		// Index 1 counts as background and any other index as text color. The index must fit the
		// popup's arrays.
		popup.colors[index] = color;
		
        if(index == 1){
        	popup.backgroundChanged = true;
        	popup.dirty = true;
        }else{
        	popup.startColorChanged =true;
        	popup.dirty = true;
        }
		
        popup.points[index] = point;
	    popup.positions[index] = position;
		
		// One of the flags was just set, so this block runs on every event.
		if( popup.startColorChanged || popup.backgroundChanged ) {
			SettingManager settings = SettingManager.getInstance();
		    settings.setGradientPoints(popup.points);
		    settings.setGradientPositions(popup.positions);
			
		    // Flags stay set until loadScheme clears them. After both handles have been edited,
		    // each later event sends both colors again.
		    if(popup.backgroundChanged){
		    	settings.setBackgroundColor(popup.colors[1]);
		    }
			
		    if(popup.startColorChanged){
		    	settings.setTextColor(popup.colors[0], -1);
		    }
			
			SettingManager.getInstance().setSchemeChanged(true);
		}
		popup.textPanel.onSettingChanged(TextPanelAction.schemeChange);
	}}
