/*
 * Closes the SettingTypeSet screen on click and saves nothing itself.
 */
package com.pelnevex.book.setting;

import android.view.View;

/**
 * 点击后关闭设置页面的事件监听器
 * */
final class FinishClickListener implements View.OnClickListener
{
	final SettingTypeSet settings;
	FinishClickListener(SettingTypeSet sts)
    { settings = sts; }
	@Override
	public final void onClick(View v)
	{ settings.finish(); }
}
