/*
 * Switches the padding mode and rebuilds the typesetting screen to match.
 */
package com.pelnevex.book.setting;

import android.view.View;
import android.widget.SeekBar;

import com.pelnevex.book.R;

final class ToggleClickListener implements View.OnClickListener
{
	final SettingTypeSet settings;
	ToggleClickListener(SettingTypeSet sts)
	{ settings=sts; }
	@Override
	final public void onClick(View v)
	{
		// Only btn_read_mutual selects padding mode 1; any other view selects mode 0.
		final boolean autoCheckSys=v.getId()==R.id.btn_read_mutual?true:false;
		if(autoCheckSys) SettingManager.getInstance().setPaddingMode(1);
		else SettingManager.getInstance().setPaddingMode(0);
		// The updates run after the mode is stored, and padding is drawn on the demo panel only in
		// mode 1.
		settings.updateButtons();
		settings.updateStatePanelVisibility();
		settings.updateBannerVisibility();
		if(settings.demoPanel != null)
		{
			settings.layoutDemoPanel();
			settings.demoPanel.setDrawPaddingEnable(autoCheckSys);
			settings.demoPanel.invalidate();
		}
		((SeekBar)settings.findViewById(R.id.setting_font_spacing)).setProgress(SettingManager.getInstance().getFontSpacing());
		((SeekBar)settings.findViewById(R.id.setting_shape_toppadding_progress)).setProgress(SettingManager.getInstance().getTopPadding());
		((SeekBar)settings.findViewById(R.id.setting_shape_leftpadding_progress)).setProgress(SettingManager.getInstance().getLeftPadding());
		((SeekBar)settings.findViewById(R.id.setting_shape_rightpadding_progress)).setProgress(SettingManager.getInstance().getRightPadding());
	}
}
