/*
 * When a button of the bookshelf sort dialog is pressed, this reads the folder order and sort type
 * that SettingManager now holds and hands the sort type to owner.setFontName. It then logs one
 * statistics event for each value that differs from the one given to the constructor. The
 * constructor values are the baseline, so the listener must be built with the values in effect
 * before the user edits them.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.StatisticsHelper;

final class BookshelfSortListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    /**
     * Folder order when the dialog was built. If onClick finds the same value, it logs no folder
     * event.
     */
    private final int initialFolderOrder;
    private final int initialSortType;
    
    BookshelfSortListener(SettingOther activity, int initialFolderOrder, int initialSortType) {
        super();
        owner = activity;
        this.initialFolderOrder = initialFolderOrder;
        this.initialSortType = initialSortType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingManager manager = SettingManager.getInstance();
        int folderOrder = manager.getFolderPosition();
        int sortType = manager.getSortType();
        // The sort type goes to the owner whether or not it changed.
        owner.setFontName(sortType);
        if (initialFolderOrder != folderOrder) {
            // Only folder orders 0 and 1 have events. For example, initial 1 and now 0 logs event
            // 10018. Any other value logs nothing.
            switch (folderOrder) {
                case 0:
                    StatisticsHelper.logEvent(owner, 10018, "\u4e66\u67b6_\u6392\u5e8f_\u6587\u4ef6\u5939\u5728\u524d");
                    break;
                case 1:
                    StatisticsHelper.logEvent(owner, 10019, "\u4e66\u67b6_\u6392\u5e8f_\u6587\u4ef6\u5939\u5728\u540e");
                    break;
                default:
                    break;
            }
        }
        if (initialSortType != sortType) {
            // Sort types 0, 1 and 2 map to event ids 10020, 10021 and 10022. Other values are
            // ignored.
            switch (sortType) {
                case 0:
                    StatisticsHelper.logEvent(owner, 10020,
                            "\u4e66\u67b6_\u6392\u5e8f_\u6309\u4e66\u7c4d\u540d\u79f0\uff08A-Z\uff09");
                    break;
                case 1:
                    StatisticsHelper.logEvent(owner, 10021,
                            "\u4e66\u67b6_\u6392\u5e8f_\u6309\u5165\u67b6\u65f6\u95f4\uff08\u65b0-\u65e7\uff09");
                    break;
                case 2:
                    StatisticsHelper.logEvent(owner, 10022,
                            "\u4e66\u67b6_\u6392\u5e8f_\u6309\u9605\u8bfb\u65f6\u95f4\uff08\u65b0-\u65e7\uff09");
                    break;
                default:
                    break;
            }
        }
    }
}
