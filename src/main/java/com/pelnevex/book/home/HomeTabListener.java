/*
 * Drives the home tab bar: notifyPrepare stores the mapped tab index, notifyTabChanged opens or
 * reveals the activity for a new tab inside home's activity group, and notifyClickAgain refreshes
 * or rewinds that tab when it is tapped again. Several branches check hasMultipleActivities first,
 * so a stacked group is shown or cleared instead of a new activity being started.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.usergrade.UserGradeActivity;
import com.pelnevex.book.common.LastReadHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.book.zone.PyhActivity;
import com.pelnevex.book.zone.SearchActivity;
import com.pelnevex.book.zone.StyleActivity;

final class HomeTabListener implements com.pelnevex.book.tabs.TabListener {
    final ShuCheng home;
    HomeTabListener(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void notifyPrepare(int position) {
        // Stores the mapped index, not the raw position; PullListener compares it with the mapping
        // of position 0.
        home.tabIndex = ShuCheng.mapTabIndexStatic(home, position);
    }

    @Override
    public final void notifyTabChanged(int position) {
        // Runs for every position before the branch, unknown ones included.
        ViewUtils.hideSoftInput(home);
        ShuCheng.applyTabSelection(home, position);

        switch (position) {
            case 0:
                // REORDER_TO_FRONT with SINGLE_TOP brings an existing shelf activity forward
                // instead of stacking another.
                home.startActivityInGroup(com.pelnevex.book.bookshelf.BookFileUtils.shelfActivityClass(), null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case 1:
                ShuCheng.handleMenuEntry(home);
                // Returns early, so the soft input mode below is left unchanged for this tab.
                return;

            case 2:
                // With a stacked group the current activity is shown, and nothing is logged or
                // started.
                if (home.hasMultipleActivities()) {
                    home.showCurrentActivity();
                    return;
                }
                StatisticsHelper.logEvent(home, 10028, "\u4e66\u67b6_\u6309\u94ae_\u54c1\u9605\u6c47");
                Bundle args = new Bundle();
                args.putBoolean("no_title_bar", true);
                home.startActivityInGroupNamed(null, PyhActivity.class, args, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case 3:
                if (home.hasMultipleActivities()) {
                    home.showCurrentActivity();
                    return;
                }
                if (home.tabController != null) {
                    // Selects the mapped index of position 3 before starting UserGradeActivity;
                    // NO_HISTORY keeps that activity off the back stack once it is left.
                    home.tabController.selectSilently(ShuCheng.mapTabIndexStatic(home, 3));
                }
                home.startActivityInGroup(com.pelnevex.book.bookshelf.usergrade.UserGradeActivity.class, null, Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case 4:
                StatisticsHelper.logEvent(home, 10013, "\u4e66\u67b6_\u6309\u94ae_\u4e0a\u6b21");
                // The last-read helper gets the group's current activity when that is a
                // BaseActivity, and home otherwise.
                Activity top = home.getCurrentActivity();
                if (top != null && top instanceof BaseActivity) {
                    new LastReadHelper(top).open();
                } else {
                    new LastReadHelper(home).open();
                }
                break;

            default:
                return;
        }
        // Reached always by positions 0 and 4, and by 2 and 3 only when they start an activity;
        // unknown positions return before it.
        home.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public final void notifyClickAgain(int position) {
        Activity act;
        switch (position) {
            case 0:
                act = home.getCurrentActivity();
                // An open SuperBookshelfActivity handles the reselect itself; otherwise the shelf
                // activity is brought forward.
                if (act != null && (act instanceof com.pelnevex.book.bookshelf.SuperBookshelfActivity)) {
                    ((com.pelnevex.book.bookshelf.SuperBookshelfActivity) act).onTabReselected();
                } else {
                    home.startActivityInGroup(com.pelnevex.book.bookshelf.BookFileUtils.shelfActivityClass(), null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                break;

            case 1:
                ViewUtils.hideSoftInput(home);
                act = home.getCurrentActivity();
                // Without a pending reload, a stacked group is cleared to its root, or a lone
                // BookStoreActivity refreshes.
                if (!home.reloadOnNewIntent) {
                    if (home.hasMultipleActivities()) {
                        home.clearToRoot();
                    } else if (act instanceof BookStoreActivity) {
                        ((BookStoreActivity) act).refreshContent();
                    }
                    return;
                }
                ShuCheng.handleReloadOnNewIntent(home);
                // pendingUrl is read after handleReloadOnNewIntent runs; any value but exactly
                // BOOK_SHOP, empty included, opens StyleActivity with that value.
                if (TextUtils.isEmpty(home.pendingUrl) || !home.pendingUrl.equals("BOOK_SHOP")) {
                    Bundle argsStyle = new Bundle();
                    argsStyle.putString("code_visit_url", home.pendingUrl);
                    argsStyle.putBoolean("from_book_shop", true);
                    home.startActivityInGroup(com.pelnevex.book.zone.StyleActivity.class, argsStyle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                } else {
                    // A SearchActivity on top is closed first, so the checks below see the
                    // activity under it.
                    if (act instanceof SearchActivity) {
                        ActivityNavigator.closeActivity(act, true);
                        act = home.getCurrentActivity();
                    }
                    if (act instanceof StyleActivity) {
                        home.startActivityInGroup(com.pelnevex.book.zone.BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ActivityNavigator.removeActivity(act);
                    } else if (act instanceof BookStoreActivity) {
                        ((BookStoreActivity) act).refreshContent();
                    }
                }
                break;

            case 2:
                act = home.getCurrentActivity();
                // A stacked group is cleared; a lone PyhActivity refreshes with arguments true and
                // false.
                if (home.hasMultipleActivities()) {
                    home.clearToRoot();
                } else if (act instanceof PyhActivity) {
                    ((PyhActivity) act).refreshPage(true, false);
                }
                break;

            case 3:
                // Position 3 only clears a stacked group; position 4 and other positions do
                // nothing on reselect.
                if (home.hasMultipleActivities()) {
                    home.clearToRoot();
                }
                break;
        }
    }
}
