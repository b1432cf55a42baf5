package com.pelnevex.book.setting;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.OnScaleChangeListener;
import com.pelnevex.book.common.view.ScaleBar;
import com.pelnevex.book.common.view.ScaleItem;

final class ScaleBarListener implements OnScaleChangeListener
{
	final SettingTypeSet settings;
	ScaleBarListener(SettingTypeSet sts)
	{ settings=sts; }
	@Override
	final public void onScaleTick(int n) {}
	/**
	 * The casts are unchecked: the paragraph spacing, align and turn bars must carry Integer items,
	 * the line spacing and font size bars Float items, or a ClassCastException follows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	final public void onScaleValueChanged(ScaleBar scaleBar, ScaleItem<?> v)
	{
		int id = scaleBar.getId();
		if (id == R.id.video_size)
			SettingManager.getInstance().setLineSpacing(((ScaleItem<Float>)v).value);
		else if (id == R.id.setting_paragraph_spacing)
			SettingManager.getInstance().setParagraphSpacing(((ScaleItem<Integer>)v).value);
		else if (id == R.id.setting_font_size)
			SettingManager.getInstance().setFontSize(((ScaleItem<Float>)v).value);
		else if (id == R.id.video_mode)
			SettingManager.getInstance().setScreenOrientation(((ScaleItem<Integer>)v).value);
		else if (id == R.id.video_shield)
			SettingManager.getInstance().setFlipManner(((ScaleItem<Integer>)v).value);
		// The preview is redrawn after every change, even for an unmatched bar id.
		if (settings.demoPanel != null)
			settings.demoPanel.invalidate();
	}
}
