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
	 * The casts are unchecked: spacing bars must carry Integer items and the font size bar Float
	 * items, or a ClassCastException follows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	final public void onScaleValueChanged(ScaleBar scaleBar, ScaleItem<?> v)
	{
		int id = scaleBar.getId();
		if (id == R.id.setting_line_spacing)
			SettingManager.getInstance().setLineSpacing(((ScaleItem<Integer>)v).value);
		else if (id == R.id.setting_paragraph_spacing)
			SettingManager.getInstance().setParagraphSpacing(((ScaleItem<Integer>)v).value);
		else if (id == R.id.setting_font_size)
			SettingManager.getInstance().setFontSize(((ScaleItem<Float>)v).value);
		// The preview is redrawn after every change, even for an unmatched bar id.
		if (settings.demoPanel != null)
			settings.demoPanel.invalidate();
	}
}
