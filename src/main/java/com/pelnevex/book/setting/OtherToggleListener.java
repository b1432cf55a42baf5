/*
 * Passes each click to SettingOther.toggleOption together with the owning screen.
 */
package com.pelnevex.book.setting;

import android.view.View;

final class OtherToggleListener implements View.OnClickListener
{
	final SettingOther other;
	OtherToggleListener(SettingOther so)
	{ other=so; }
	@Override
	final public void onClick(View view)
	{ SettingOther.toggleOption(other); }
}
