/*
 * Feeds the directory view of the detail panel. Each list row is a horizontal layout of
 * columnsPerRow equal-width cells, so the ListView shows a grid. reloadFiles takes the listing of
 * panel.file and must run before the list asks for rows. Each cell shows a file's title and cover
 * or a directory icon, and carries a BookShelfTag whose position indexes files for the delete
 * button handled by ItemTagClickListener.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件夹内容列表适配器.
 */

public final class FileGridAdapter extends BaseAdapter {

    /**
     * 当前文件夹中的文件
     */
    ArrayList<File> files;

    /**
     * 持有的上层面板
     */
    final FileDetailPanel panel;

    /**
     * 布局显示参数值，列项权重1.0每项的宽度均等
     */
    private LinearLayout.LayoutParams mLayoutParams = null;

    /**
     * 构造函数.
     *
     * @param filePanel 文件详情面板
     */
    public FileGridAdapter(FileDetailPanel filePanel) {
        this.panel = filePanel;
    }

    /**
     * 刷新文件列表
     */
    public final void reloadFiles() {
        this.files = BookFileUtils.listFiles(panel.file);
    }

    @Override
    public final int getCount() {
        // Rows are the file count divided by the column count, rounded up: 7 files in 3 columns
        // give 2 full rows plus 1, so 3. columnsPerRow is a divisor here, so it must be set
        // non-zero first.
        int arrLength = files.size() / panel.columnsPerRow;
        arrLength = files.size() % panel.columnsPerRow == 0 ? arrLength
                : arrLength + 1;
        return arrLength;
    }

    @Override
    public final Object getItem(int position) {
        // Items are just row positions; getView reads the files list directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates fresh cells. Row p covers file indices
        // p * columns up to (p + 1) * columns - 1, so row 1 with 3 columns shows files 3 to 5.
        LinearLayout layout = new LinearLayout(panel.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(panel.activity.getResources().getColor(
                R.color.content_bg));
        for (int i = position * panel.columnsPerRow; i < panel.columnsPerRow
                * (position + 1); i++) {
            View file = View.inflate(panel.activity,
                    R.layout.gzh_detail_file_item, null);
            if (i < files.size()) {
                file.setVisibility(View.VISIBLE);
                file.setLayoutParams(getCellParams());
                File arr = files.get(i);
                BookFileUtils.bindTitle(arr.getAbsolutePath(),
                        (TextView) file.findViewById(R.id.list_file_title_id),
                        panel.getThumbWidth());
                BookShelfImageView bannerCover = (BookShelfImageView) file
                        .findViewById(R.id.list_file_icon_id);
                bannerCover.setFilePath(arr.getAbsolutePath());
                bannerCover.setText(
                        FileDetailPanel.getFileTitle(arr));
                Object objTag = bannerCover.getTag();
                if (objTag instanceof BookShelfTag) {
                    ((BookShelfTag) objTag).setPosition(i);
                    ((BookShelfTag) objTag).setFile(arr);
                } else {
                    // If the icon has no BookShelfTag yet, one is created holding this file's
                    // index in files. The delete button later reads that index.
                    objTag = new BookShelfTag(i, arr, "");
                    bannerCover.setTag(objTag);
                }
                // Directories show neither a cover nor title text. Files show text, which a loaded
                // custom cover bitmap hides; if that bitmap is missing, the default drawable is
                // used instead.
                if (arr.isDirectory()) {
                    bannerCover.setCoverMode(false);
                    bannerCover.setTextShow(false);
                } else {
                    bannerCover.setTextShow(true);
                    if (ShelfConfigHolder.instance.hasCoverImage(arr
                            .getAbsolutePath())) {
                        Bitmap bitmap = ShelfConfigHolder.instance
                                .loadCoverBitmap(arr.getAbsolutePath(), true);
                        if (bitmap != null) {
                            bannerCover.setImageBitmap(bitmap);
                            bannerCover.setTextShow(false);
                        } else {
                            bannerCover.setImageDrawable(ShelfConfigHolder.instance
                                    .getDefaultDrawable(arr.getAbsolutePath()));
                        }
                    } else {
                        // An entry without a cover image gets the default drawable now, and a
                        // CoverHolder for this view is handed to ShelfConfigHolder.loadInto.
                        bannerCover.setImageDrawable(ShelfConfigHolder.instance
                                .getDefaultDrawable(arr.getAbsolutePath()));
                        CoverHolder coverholder = new CoverHolder(bannerCover);
                        coverholder.setFile(arr);
                        ShelfConfigHolder.instance.loadInto(coverholder);
                    }
                }
                ImageButton imgBtnUp = (ImageButton) file
                        .findViewById(R.id.btn_id);
                if (imgBtnUp != null) {
                    // The delete button shares the icon's tag, so ItemTagClickListener reads the
                    // same position.
                    imgBtnUp.setTag(objTag);
                    imgBtnUp.setOnClickListener(itemClickListener);
                    imgBtnUp.bringToFront();
                    imgBtnUp.setVisibility(View.VISIBLE);
                }
            } else {
                // Cells past the last file stay INVISIBLE but keep their weight, so a short last
                // row stays aligned with full rows.
                file.setLayoutParams(getCellParams());
                file.setVisibility(View.INVISIBLE);
            }
            layout.addView(file);
        }
        return layout;
    }

    /**
     * 获取列表项显示布局
     *
     * @return 布局对象
     */
    private LinearLayout.LayoutParams getCellParams() {
        // One LayoutParams with weight 1 is shared by every cell, which splits each row's width
        // equally.
        if (mLayoutParams == null) {
            mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.weight = 1.0f;
        }
        return mLayoutParams;
    }

    /**
     * 列表项点击监听
     */
    private View.OnClickListener itemClickListener = new ItemTagClickListener(this);
}
