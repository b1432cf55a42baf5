/*
 * Handles touches on the detail panel's body. While the rename editor is VISIBLE, a touch commits
 * the edit with the same steps as RenameEditorActionListener: label update, 200 ms collapse and,
 * when the text changed, a rename through panel.callback followed by updates to panel.file, the
 * grid and the shelf cell. Otherwise the touch closes the panel through closeFile. No motion
 * action is checked, so the first event of a gesture already acts. False is returned, so the
 * view's own touch handling still runs.
 */
package com.pelnevex.book.bookshelf;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

import java.io.File;

/**
 * 面板的触摸监听，取消编辑模式
 */

final class ShelfTouchListener implements View.OnTouchListener {

    /**
     * 当前持有对象
     */
    final FileDetailPanel panel;

    ShelfTouchListener(FileDetailPanel filePanel) {
        this.panel = filePanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // showFile leaves the editor INVISIBLE, which counts as not editing here, so a touch at
        // that point closes the panel.
        if (panel.activity
                .findViewById(R.id.pro_editlayout)
                .getVisibility() == View.VISIBLE) {
            EditText editText = null;
            TextView textView = null;
            // 如果在重命名编辑模式，则收起编辑框
            View editLayout = panel.activity.findViewById(R.id.pro_editlayout);
            textView = (TextView) panel.activity.findViewById(R.id.file_name);
            editText = (EditText) editLayout.findViewById(R.id.rename_edit);
            String renameText = editText.getText().toString();
            // Empty input keeps the label text and skips the rename.
            if (!TextUtils.isEmpty(renameText)) {
                textView.setText(renameText);
            }
            textView.setVisibility(View.VISIBLE);
            if (editLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.hideSoftInput(editLayout
                        .findViewById(R.id.rename_edit));
                // Width shrinks to 1% about the horizontal center while height is unchanged;
                // fillAfter false lets the view return to full scale afterwards.
                ScaleAnimation editorHideAnimation = new ScaleAnimation(1.0f,
                        0.01f, 1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                editorHideAnimation.setDuration(200);
                editorHideAnimation.setFillAfter(false);
                editorHideAnimation.setInterpolator(
                        panel.activity,
                        android.R.anim.accelerate_interpolator);
                editorHideAnimation.setAnimationListener(new EditorCollapseAnimationListener(
                        panel, editLayout));
                editLayout.startAnimation(editorHideAnimation);
                // 修改文件名称
                if (!TextUtils.isEmpty(renameText)
                        && !renameText.equals(panel.title)) {
                    // Read before renaming, because after a successful rename the old path is gone
                    // and File.isDirectory would return false.
                    boolean wasDirectory = panel.file.isDirectory();
                    // panel.callback must be set by now. A false result keeps the old file and
                    // title.
                    if (panel.callback.renameFile(panel.fileView,
                            (String) textView.getText())) {
                        // 重命名成功更新列表项title
                        panel.title = (String) textView.getText();
                        // 修改文件名路径
                        String shortName = panel.file.getName();
                        String originalPath = panel.file
                                .getAbsolutePath();
                        // prefix is the old absolute path minus the old name, which is the parent
                        // path with its separator. "/data/x/old.epub" gives "/data/x/", and title
                        // "new" then yields "/data/x/new.epub".
                        String prefix = originalPath.substring(0,
                                originalPath.length() - shortName.length());
                        String newFilePath = prefix + panel.title;
                        // A renamed directory gets no extension appended. A
                        // name with no dot gets no extension either.
                        if (!wasDirectory) {
                            int idx = shortName.lastIndexOf('.');
                            newFilePath += idx >= 0 ? (shortName
                                    .substring(idx)) : "";
                        }
                        // Later readers such as OpenClickListener and closeFile see the new path.
                        panel.file = new File(newFilePath);
                        // 通知列表刷新
                        if (panel.fileAdapter != null) {
                            // The grid exists only in directory mode; reloading lists the renamed
                            // directory.
                            panel.fileAdapter.reloadFiles();
                        }
                        // 更新列表项标题
                        BookFileUtils.bindTitle(
                                panel.file
                                        .getAbsolutePath(),
                                (TextView) panel.fileView
                                        .findViewById(R.id.list_file_title_id),
                                panel.getThumbWidth());
                        // 更新图标
                        BookShelfImageView bannerCover = (BookShelfImageView) panel.fileView
                                .findViewById(R.id.list_file_icon_id);
                        // The icon's path, text and tag file are updated so actions on that shelf
                        // cell use the renamed file.
                        bannerCover.setFilePath(newFilePath);
                        bannerCover.setText(panel.title);
                        Object objTag = bannerCover.getTag();
                        if (objTag instanceof BookShelfTag) {
                            ((BookShelfTag) objTag)
                                    .setFile(panel.file);
                        }
                        bannerCover.setTag(objTag);
                        bannerCover.invalidate();
                    } else {
                        // On failure, the label, which was set from the input above, goes back to
                        // the old title.
                        textView.setText(panel.title);
                    }
                }
            }
        } else {
            // 关闭文件面板
            panel.closeFile();
        }
        return false;
    }
}
