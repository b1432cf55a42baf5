/*
 * Passes clock ticks and battery readings to the typesetting screen's status banner, passing the
 * battery level unchanged. Both callbacks do nothing while bannerView is null.
 */
package com.pelnevex.book.setting;

import com.pelnevex.book.bookread.text.textpanel.TimeBatteryListener;

/**
 * 更新状态栏时间和电池电量显示的事件监听器
 * */
final class TimeBatteryUpdater implements TimeBatteryListener
{
    final SettingTypeSet settings;
    TimeBatteryUpdater(SettingTypeSet sts)
    { settings = sts; }
    @Override
    public final void onTimeChanged()
    {
        //更新系统时间到状态栏的时间显示
        if (settings.bannerView != null)
            settings.bannerView.setToNow();
    }
    @Override
    public final void onBatteryChanged(float level)
    {
        //更新系统电池剩余电量到状态栏的电池电量显示
        if (settings.bannerView != null)
            settings.bannerView.setBattery(level);
    }
}
