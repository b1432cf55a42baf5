/*
 * Drives the reveal of the rename editor started by ShowEditorClickListener. The layout is made
 * visible when the scale animation starts. When it ends, the edit field takes focus, the cursor
 * moves past the last character and the soft keyboard is shown.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

/**
 * 重命名编辑框显示动画事件
 */

final class EditorHideAnimationListener implements Animation.AnimationListener {

    /**
     * 需要显示的View
     */
    private final View bindView;

    /**
     * 持有面板信息
     */
    final FileDetailPanel panel;

    /**
     * 构造函数.
     *
     * @param filePanel 文件列表详情面板
     * @param view      需要显示的View
     */
    EditorHideAnimationListener(FileDetailPanel filePanel, View view) {
        panel = filePanel;
        bindView = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // showFile leaves this layout INVISIBLE, so it must become VISIBLE here or the scale would
        // run on a view that is not drawn.
        bindView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        EditText editText = (EditText) bindView
                .findViewById(R.id.rename_edit);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        ViewUtils.showSoftInput(editText);
    }

}
