package com.pelnevex.book.common.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu that slides up from the bottom of the activity's window; a tap on its close view, a touch
 * outside or the back key closes it.
 */
public class PopupMenuDialog {
    private final Activity activity;
    private PopupWindow window;

    public PopupMenuDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the content at the bottom of the activity's window; a tap on closeView closes it. */
    public void show(View content, View closeView) {
        if (activity.isFinishing() || content == null) {
            return;
        }
        dismiss();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(android.R.style.Animation_InputMethod);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
            window = null;
        }
    }
}
