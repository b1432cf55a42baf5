/*
 * Applies scheme defaults through the static Setting.applySchemeDefaults and then closes the
 * Setting screen.
 */
package com.pelnevex.book.setting;

import android.view.View;

/**
 * 完成设置页面的监听类
 * */
final class SettingFinishListener implements View.OnClickListener
{
    final Setting setting;
    SettingFinishListener(Setting a)
    { setting=a; }
    @Override
    public final void onClick(View v)
    {
        Setting.applySchemeDefaults();
        setting.finish();
    }
}
