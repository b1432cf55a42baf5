/*
 * Flips the checkbox view's selected state on each click, and the confirm button reads that state
 * later.
 */
package com.pelnevex.book.permission;

import android.view.View;

/**
 * 选择开关事件监听
 *
 *
 */
final class CheckToggleListener implements View.OnClickListener {

    final BaseTip tip;

    CheckToggleListener(BaseTip tip) {
        this.tip = tip;
    }

    @Override
    public final void onClick(View v) {
        v.setSelected(!v.isSelected());
    }

}
