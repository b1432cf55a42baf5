/*
 * Opens the rename editor when the name label is tapped. Taps rejected by ViewUtils.isClickAllowed
 * for this view are ignored, and entries that may not be renamed only get a toast. Otherwise the
 * label is hidden and its text copied into the edit field. An editor that is not yet VISIBLE is
 * then scaled in from 1% width over 200 ms, and EditorHideAnimationListener shows it and focuses
 * the field.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

/**
 * 显示重命名编辑框监听
 */

final class ShowEditorClickListener implements View.OnClickListener {

    /**
     * 当前侦听对象
     */
    final FileDetailPanel panel;

    /**
     * 构造函数
     *
     * @param filePanel 详情面板
     */
    ShowEditorClickListener(
            FileDetailPanel filePanel) {
        this.panel = filePanel;
    }

    @Override
    public final void onClick(View view) {
        // 避免双击造成的问题
        if (!ViewUtils
                .isClickAllowed(view.hashCode(), 500)) {
            return;
        }
        if (!ViewUtils.isRenameForbidden(panel.file)) {// 文件类型支持重命名
            View editorView = panel.activity
                    .findViewById(R.id.pro_editlayout);
            TextView textView = (TextView) panel.activity
                    .findViewById(R.id.file_name);
            textView.setVisibility(View.GONE);
            // 正常执行显示隐藏操作
            ((EditText) editorView.findViewById(R.id.rename_edit))
                    .setText(textView.getText());
            // An editor that is already VISIBLE is left as is, so a second tap does not replay the
            // animation.
            if (editorView.getVisibility() != View.VISIBLE) {
                // 重命名
                ScaleAnimation editorShowAnimation = new ScaleAnimation(0.01f,
                        1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                editorShowAnimation.setDuration(200);
                editorShowAnimation.setFillAfter(false);
                editorShowAnimation.setInterpolator(
                        panel.activity,
                        android.R.anim.decelerate_interpolator);
                editorShowAnimation
                        .setAnimationListener(
                                new EditorHideAnimationListener(
                                        panel, editorView));
                editorView.startAnimation(editorShowAnimation);
            }
        } else {
            ToastUtil.show(R.string.invalide_rename);
        }
    }

}
