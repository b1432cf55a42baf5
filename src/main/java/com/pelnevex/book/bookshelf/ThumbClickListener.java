/*
 * Handles a tap on a cover thumbnail. The index in the thumbnail's tag becomes
 * panel.selectedIndex, and the slot backgrounds and selection are redrawn as in refreshThumbnails.
 * The chosen drawable is copied onto the shelf cell's icon at once, while the choice itself is
 * saved only when closeFile finds selectedIndex changed from its starting value.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.ViewGroup;

import com.pelnevex.book.R;

/**
 * 缩略图点击监听.
 */

final class ThumbClickListener implements View.OnClickListener {

    /**
     * 当前侦听对象
     */
    final FileDetailPanel panel;

    /**
     * 构造函数.
     *
     * @param filePanel 文件详情面板
     */
    ThumbClickListener(
            FileDetailPanel filePanel) {
        panel = filePanel;
    }

    @Override
    public final void onClick(View view) {
        BookShelfImageView bannerCover = (BookShelfImageView) view;
        // The tag must be the Integer index that refreshThumbnails set.
        panel.selectedIndex = (Integer) bannerCover
                .getTag();
        final int widgetCount = panel.thumbStrip.getChildCount();
        for (int i = 0; i < widgetCount; i++) {
            bannerCover = (BookShelfImageView) ((ViewGroup) panel.thumbStrip
                    .getChildAt(i)).getChildAt(0);
            // Every slot is reset to hidden with the inactive background. Only slots whose
            // thumbnail is shown come back, and only the selected one gets the active background.
            panel.thumbSlots.getChildAt(i).setBackgroundResource(
                    R.drawable.background_bookshelf_thumb_item);
            panel.thumbSlots.getChildAt(i).setVisibility(View.GONE);
            if (bannerCover.getVisibility() != View.GONE) {
                panel.thumbSlots.getChildAt(i).setVisibility(View.VISIBLE);
                if (panel.selectedIndex == i) {
                    panel.thumbSlots.getChildAt(i).setBackgroundResource(
                            R.drawable.background_bookshelf_thumb_item_active);
                    bannerCover.setSelected(true);
                    // 同步到列表项的封面图
                    ((BookShelfImageView) panel.fileView
                            .findViewById(R.id.list_file_icon_id)).setImageDrawable(bannerCover
                            .getDrawable());
                    // Thumbnail 0 is the book's own cover, so the cell hides its title text; style
                    // thumbnails keep the title drawn over them.
                    if (i > 0) {
                        ((BookShelfImageView) panel.fileView
                                .findViewById(R.id.list_file_icon_id)).setTextShow(true);
                    } else {
                        ((BookShelfImageView) panel.fileView
                                .findViewById(R.id.list_file_icon_id)).setTextShow(false);
                    }
                    panel.fileView.findViewById(R.id.list_file_icon_id).invalidate();
                } else {
                    bannerCover.setSelected(false);
                }
                bannerCover.invalidate();
            }
        }
        panel.thumbSlots.invalidate();
    }


}
