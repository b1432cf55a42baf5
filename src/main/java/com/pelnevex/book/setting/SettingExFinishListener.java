/*
 * Saves settings through the static SettingEx.saveSettings and then closes the SettingEx screen.
 */
package com.pelnevex.book.setting;

import android.view.View;

/**
 * 保存设置并关闭页面的监听器
 * */
final class SettingExFinishListener implements View.OnClickListener
{
    final SettingEx setting;
    SettingExFinishListener(SettingEx a)
    { setting=a; }
    @Override
    public final void onClick(View v)
    {
        SettingEx.saveSettings();
        setting.finish();
    }
}
