/*
 * Reads the clicked view's id and discards it, so a click changes nothing.
 */
package com.pelnevex.book.setting;

import android.view.View;

final class IdClickListener implements View.OnClickListener
{
	final SettingTypeSet settings;
	IdClickListener(SettingTypeSet sts)
	{ settings=sts; }
	@Override
	final public void onClick(View view)
	{
		view.getId();
	}
}
