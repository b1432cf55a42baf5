/*
 * Reacts when a message form's SmartTextView gets ellipsized. Only when applySpanned was set at
 * construction does it replace the view's spanned content with the stored spanned. A null text
 * view is ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.text.Spanned;

import com.pelnevex.book.common.view.OnEllipseListener;
import com.pelnevex.book.common.view.SmartTextView;

/**
 * 省略号展开的监听器.
 */
final class EllipseExpandListener implements OnEllipseListener {

    final StyleWinMessageFormView formView;

    /**
     * 是否应用{@link #spanned}的内容.
     */
    private final boolean applySpanned;

    /**
     * 如果{@link #applySpanned}为{@literal true}, 则, 将省略文字展开的文字设置在{@link SmartTextView}中.
     */
    private final Spanned spanned;

    EllipseExpandListener(StyleWinMessageFormView view, boolean apply, Spanned sp) {
        this.formView = view;
        this.applySpanned = apply;
        this.spanned = sp;
    }

    @Override
    public final void onEllipse(SmartTextView smartTextView) {
        if ((null != smartTextView) && applySpanned) {
            smartTextView.setSpannedStr(spanned);
            // invalidate forces a redraw so the new spanned content is shown at once.
            smartTextView.invalidate();
        }
    }
}
