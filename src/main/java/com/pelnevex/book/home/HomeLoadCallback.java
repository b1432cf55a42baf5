/*
 * Runs when the loading stage finishes. It clears the back-press and touch-block flags that
 * AdvLoadCallback sets and passes a SuperBookshelfActivity matcher to the activity stack. In
 * default shelf mode with loadingState 1, it opens the shelf guide and runs RarExtractor if that
 * guide is enabled and not yet shown.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.util.RarExtractor;

final class HomeLoadCallback implements AdvFinishListener {
    final ShuCheng home;
    HomeLoadCallback(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void onFinished() {
        home.backPressHandled = false;
        home.touchBlocked = false;
        ActivityStack.getInstance().handleMatching(new LoadSuperBookshelfMatcher(this));
        if (home.isDefaultShelfMode() && home.loadingState == 1) {
            if (GuideManager.isEnabled(GuidePage.shelf)
                    && !GuideManager.hasShown(GuidePage.shelf)) {
                ShuCheng.openShelfGuide(home);
                RarExtractor.extract();
            }
        }
    }
}
