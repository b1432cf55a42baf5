package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.view.View;

import com.pelnevex.book.setting.SettingManager;

/**
 * Confirms the sort dialog: saves flag and mode to settings, and runs the optional listener only
 * when either value changed.
 */
final class SortOptionConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Configure sort flag option.
     */
    final private View flagView;

    /**
     * Configure sort order option #1.
     */
    final private View firstView;

    /**
     * Configure sort order option #2.
     */
    final private View secondView;

    /**
     * Configure sort order option #3.
     */
    final private View thirdView;

    /**
     * Next optional listener to execute.
     */
    final private DialogInterface.OnClickListener listener;

    /**
     * Contructor.
     * @param flagView    Configure sort flag option.
     * @param firstView   Configure sort order option #1.
     * @param secondView  Configure sort order option #2.
     * @param thirdView   Configure sort order option #3.
     * @param runtimeList Listener to run when the sort configuration changed.
     */
    SortOptionConfirmListener(View flagView, View firstView, View secondView, View thirdView, DialogInterface.OnClickListener runtimeList) {
        this.flagView = flagView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.listener = runtimeList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int sortFlag = 0;
        dialog.dismiss();

        // Get previous sort configuration for comparison.
        SettingManager setting = SettingManager.getInstance();
        int previousFlag = setting.getSortFlag();
        int previousMode = setting.getSortMode();

        // Get sort configuration from options.
        // 1. sort flag;
        if (null != this.flagView) {
            // A selected flag view stores 0, an unselected one stores 1.
            sortFlag = (this.flagView.isSelected() ? 0 : 1);
            setting.setSortFlag(sortFlag);
        }

        // 2. sort mode;
        View view = this.firstView;
        // The first selected order view wins. If none is selected, the third view is used anyway,
        // even when it is null.
        if ((null == view) || !view.isSelected()) {
            view = this.secondView;
            if ((null == view) || !view.isSelected()) {
                view = this.thirdView;
            }
        }
        int mode = FileBrowserHelper.sortModeForView(view);
        setting.setSortMode(mode);

        // Check if sort configuration changed.
        if (((mode != previousMode) || (sortFlag != previousFlag))
            && (null != this.listener)) {
            // if sort configuration changed, then re-sort current list.
            this.listener.onClick(dialog, which);
        }
    }
}
