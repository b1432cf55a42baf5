/*
 * Commits an edit in the rename field when the keyboard's done action, or an unspecified one,
 * arrives. It hides the keyboard, copies non-empty text to the name label and collapses the editor
 * with a 200 ms horizontal scale. If the text differs from panel.title, it asks panel.callback to
 * rename panel.fileView. On success it rebuilds panel.file, reloads the grid listing and updates
 * the shelf cell's title, icon and tag. ShelfTouchListener repeats the same steps when the panel
 * is touched while editing.
 */
package com.pelnevex.book.bookshelf;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

import java.io.File;

/**
 * 文件编辑按钮响应监听器.
 */

final class RenameEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * 当前侦听对象
     */
    final FileDetailPanel panel;

    /**
     * 构造函数.
     *
     * @param filePanel 文件编辑面板
     */
    RenameEditorActionListener(
            FileDetailPanel filePanel) {
        panel = filePanel;
    }

    @Override
    public final boolean onEditorAction(TextView so, int actionId, KeyEvent event) {
        // ret is never changed, so every action id is reported as handled.
        boolean ret = true;
        switch (actionId) {
            // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which the Enter key reports,
            // so Enter also commits.
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_DONE: {
                ViewUtils.hideSoftInput(so);
                // 与点击面板空白执行同样逻辑
                EditText editText = null;
                TextView textView = null;
                // 如果在重命名编辑模式，则收起编辑框
                View editLayout = panel.activity.findViewById(R.id.pro_editlayout);
                textView = (TextView) panel.activity.findViewById(R.id.file_name);
                editText = (EditText) editLayout.findViewById(R.id.rename_edit);
                String renameText = editText.getText().toString();
                // Empty input leaves the label as it was and never leads to a rename.
                if (!TextUtils.isEmpty(renameText)) {
                    textView.setText(renameText);
                }
                textView.setVisibility(View.VISIBLE);
                // Collapse and rename happen only while the editor is VISIBLE; an INVISIBLE editor
                // has nothing to commit.
                if (editLayout.getVisibility() == View.VISIBLE) {
                    ViewUtils.hideSoftInput(editLayout
                            .findViewById(R.id.rename_edit));
                    // Width scales from full to 1% about the horizontal center while height stays
                    // unchanged.
                    ScaleAnimation editorHideAnimation = new ScaleAnimation(1.0f,
                            0.01f, 1.0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    editorHideAnimation.setDuration(200);
                    // With fillAfter false, the view returns to full scale when the animation ends
                    // instead of being held at 1% width.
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
                        // Read before renaming, because once the old path is gone File.isDirectory
                        // on it returns false.
                        boolean wasDirectory = panel.file.isDirectory();
                        // The label text passed here equals renameText, set above. A false result
                        // leaves panel.file and the cell untouched.
                        if (panel.callback.renameFile(panel.fileView,
                                (String) textView.getText())) {
                            // 重命名成功更新列表项title
                            panel.title = (String) textView.getText();
                            // 修改文件名路径
                            String shortName = panel.file.getName();
                            String originalPath = panel.file
                                    .getAbsolutePath();
                            // The prefix is the parent path including its separator. For example,
                            // "/sdcard/books/a.txt" renamed to "b" becomes "/sdcard/books/b.txt",
                            // unless the renamed entry is a directory.
                            String prefix = originalPath.substring(0,
                                    originalPath.length() - shortName.length());
                            String newFilePath = prefix + panel.title;
                            if (!wasDirectory) {
                                // The old name's last extension is kept. For a name starting with
                                // a dot, the whole name counts as the extension, so ".cfg" renamed
                                // to "x" gives "x.cfg"; a name without a dot adds nothing.
                                int idx = shortName.lastIndexOf('.');
                                newFilePath += idx >= 0 ? (shortName
                                        .substring(idx)) : "";
                            }
                            // panel.file now points at the new path, which OpenClickListener and
                            // closeFile read later.
                            panel.file = new File(newFilePath);
                            // 通知列表刷新
                            if (panel.fileAdapter != null) {
                                // Only directory mode has an adapter; reloading lists the renamed
                                // directory's contents.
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
                            // The icon's path, text and tag file are updated so later actions on
                            // the shelf cell use the renamed file.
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
                            // On a failed rename, the old title replaces the input text that was
                            // copied into the label above.
                            textView.setText(panel.title);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return ret;
    }
}
