/*
 * When the guide selects the shelf page and home.shouldShowSplash is set, it initialises and syncs
 * the shelf on ShuCheng.instance, then tells ShuCheng the shelf guide finished. Other pages are
 * ignored.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.common.guide.GuidePage;

final class GuideStepListener implements com.pelnevex.book.common.guide.GuideCallback {
    final ShuCheng home;
    GuideStepListener(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void onSelect(GuidePage page) {
        if (page == GuidePage.shelf && home.shouldShowSplash) {
            BookFileUtils.initShelf(ShuCheng.instance);
            BookFileUtils.syncShelf(ShuCheng.instance);
            ShuCheng.onShelfGuideFinished(home);
        }
    }
}
