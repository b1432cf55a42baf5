/*
 * Reacts to the main sliding menu. Opening re-enables sliding, refreshes the menu's personal data
 * and avatar through ShuCheng's slide menu helper, and informs ShuCheng; closing runs ShuCheng's
 * resume check.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.common.widget.slidingmenu.MenuOpenListener;

/**
 * 主界面的菜单监听器
 * 
 */
final class MainMenuListener implements MenuOpenListener {
    final ShuCheng shuCheng;

    MainMenuListener(ShuCheng shuCheng) {
        super();
        this.shuCheng = shuCheng;
    }

    @Override
    public final void onOpened() {
        ShuCheng.setSlidingEnabledStatic(true);
        if (shuCheng.slideMenuHelper != null) {
            shuCheng.slideMenuHelper.loadPersonalData();
            shuCheng.slideMenuHelper.refreshAvatar();
            // Recommendations load here only while no store refresh is pending.
            if (!shuCheng.needStoreRefresh) {
                shuCheng.slideMenuHelper.loadSlideRecommend();
            }
        }
        shuCheng.onMenuOpened();
    }

    @Override
    public final void onClosed() {
        shuCheng.handleResumeCheck(false);
    }
}
