/*
 * Saves each typesetting seek bar's new value in SettingManager, echoes it in the bar's label and
 * redraws the demo panel. fromUser is ignored, so calls to setProgress also store the value. Ids
 * that match no case store nothing, but the panel is still redrawn.
 */
package com.pelnevex.book.setting;

import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;

final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingTypeSet settings;
	SettingSeekBarListener(SettingTypeSet sts)
    { settings=sts; }
	@Override
	final public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	final public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	final public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		switch(seekBar.getId())
		{
			case R.id.seekbar_xdist:
				SettingManager.getInstance().setXDist(progress);
				settings.setLabelValue(R.id.label_xdist, progress);
				break;
			case R.id.seekbar_ydist:
				SettingManager.getInstance().setYDist(progress);
				settings.setLabelValue(R.id.label_ydist, progress);
				break;
			case R.id.seekbar_contactper:
				SettingManager.getInstance().setContactPer(progress);
				settings.setLabelValue(R.id.label_contactper, progress);
				break;
			case R.id.seekbar_encoding:
				SettingManager.getInstance().setEncoding(progress);
				settings.setLabelValue(R.id.label_encoding, progress);
				break;
			case R.id.setting_font_spacing:
			{
				SettingManager.getInstance().setFontSpacing(progress);
				settings.setLabelValue(R.id.setting_font_spacing_tip, progress);
				break;
			}
			case R.id.setting_shape_leftpadding_progress:
			{
				SettingManager.getInstance().setLeftPadding(progress);
				settings.setLabelValue(R.id.setting_shape_leftpadding_tip, progress);
				break;
			}
			case R.id.setting_shape_rightpadding_progress:
			{
				SettingManager.getInstance().setRightPadding(progress);
				settings.setLabelValue(R.id.setting_shape_rightpadding_tip, progress);
				break;
			}
			case R.id.setting_shape_toppadding_progress:
			{
				// TextDraw.topPadding is read before and after the setter. When status bar mode is
				// 0, the demo panel height shifts by the difference: going from 20 to 30 makes it
				// 10 shorter.
				final int oldTopPadding = TextDraw.topPadding;
				SettingManager.getInstance().setTopPadding(progress);
				settings.setLabelValue(R.id.setting_shape_toppadding_tip, progress);
				if(SettingManager.getInstance().getStatusBarMode()==0 && settings.demoPanel != null)
				{
					ViewGroup.LayoutParams lp = settings.demoPanel.getLayoutParams();
					lp.height += oldTopPadding;
					lp.height -= TextDraw.topPadding;
					settings.demoPanel.setLayoutParams(lp);
				}
				break;
			}
		}
		if (settings.demoPanel != null)
			settings.demoPanel.invalidate();
	}
}
