package com.pelnevex.book.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the dot of the current page filled.
 */
public class CircleFlowIndicator extends View {
    /** Gives the number of pages. */
    public interface ViewFlowListener {
        int getPageCount();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlowListener flowListener;
    private int position;

    public CircleFlowIndicator(Context context) {
        super(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGetViewFlowListener(ViewFlowListener listener) {
        flowListener = listener;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setCurrentPage(int page) {
        setPosition(page);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = flowListener == null ? 0 : flowListener.getPageCount();
        if (count <= 1) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Dark browns that read on the shelf's #f4efe6 ground (7.3:1 and 3.9:1).
            paint.setColor(i == position ? 0xff5c4b3b : 0xff857565);
            paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * gap, cy, radius, paint);
        }
    }
}
