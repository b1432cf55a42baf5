/*
 * Switches to tab 0 only when the clicked view is not already selected, so clicking the current
 * tab does nothing.
 */
package com.pelnevex.book.setting;

import android.view.View;

/**
 * 切换到第一个tab的监听事件
 * */
final class SettingTabZeroListener implements View.OnClickListener
{
    final Setting setting;
    SettingTabZeroListener(Setting a)
    { setting=a; }
    @Override
    public final void onClick(View v)
    {
        if (!v.isSelected())
            setting.selectTab(0);
    }
}
