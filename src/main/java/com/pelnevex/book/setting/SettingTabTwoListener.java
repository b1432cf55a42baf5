/*
 * When the third tab is not yet selected, makes sure a default scheme exists before switching to
 * it. Clicking the selected tab again does nothing.
 */
package com.pelnevex.book.setting;

import android.view.View;

/**
 * 切换到第三个tab的事件监听
 * */
final class SettingTabTwoListener implements View.OnClickListener
{
    final Setting setting;
    SettingTabTwoListener(Setting a)
    { setting=a; }
    @Override
    public final void onClick(View v)
    {
        if (!v.isSelected())
        {
            Setting.ensureDefaultScheme();
            setting.selectTab(2);
        }
    }
}
