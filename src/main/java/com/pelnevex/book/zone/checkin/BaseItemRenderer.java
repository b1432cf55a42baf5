/*
 * Shared helpers for cell renderers: resolveColor reads a color resource through the context, and
 * addLabel puts a centered 12sp text view into a cell container. Subclasses first build a
 * FrameLayout cell, then call addLabel with a color they resolved themselves.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseItemRenderer implements ItemRenderer {

    /**
     * Needs a non-null context; both callers check it before calling.
     */
    protected static int resolveColor(Context context, int colorResourceId) {
        Resources res = context.getResources();
        return res.getColor(colorResourceId);
    }

    /**
     * 添加标签
     * 
     * @param container
     *            项目容器
     * @param context
     *            当前上下文
     * @param label
     *            标签
     * @param textColor
     *            文本颜色
     */
    protected static void addLabel(FrameLayout container, Context context,
                                   String label, int textColor) {
        // A null container gets nothing. A null context leaves labelView null, so nothing is added
        // in that case either.
        if (container == null) {
            return;
        }
        TextView labelView = null;
        if (context != null) {
            labelView = new TextView(context);
            // 居中
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelView.setTextColor(textColor);
            labelView.setText(label);
        }
        if (labelView != null) {
            // Wrap-content params with center gravity keep the text in the middle of the cell,
            // whatever size the grid gives the cell.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(labelView, params);
        }
    }
}
