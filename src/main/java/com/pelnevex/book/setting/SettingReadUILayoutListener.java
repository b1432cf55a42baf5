/*
 * One-shot layout callback for the reading UI screen. On the first global layout it unregisters
 * itself and gives three preview elements the root view's inner width. For example, a width of 720
 * with padding 16 on each side gives 688. A null root view does nothing and leaves the listener
 * registered.
 */
package com.pelnevex.book.setting;

import android.view.View;
import android.view.ViewTreeObserver;

import com.pelnevex.book.R;

final class SettingReadUILayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SettingReadUIActivity owner;
    private final View rootView;
    
    SettingReadUILayoutListener(SettingReadUIActivity activity, View view) {
        super();
        owner = activity;
        rootView = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int width = rootView.getWidth() - rootView.getPaddingLeft() - rootView.getPaddingRight();
            View menu = rootView.findViewById(R.id.left_time_container);
            SettingReadUIActivity.setViewWidth(menu, width);
            menu = rootView.findViewById(R.id.current_time);
            SettingReadUIActivity.setViewWidth(menu, width);
            menu = rootView.findViewById(R.id.current_power);
            SettingReadUIActivity.setViewWidth(menu, width);
        }
    }
}
