package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field (hue across, from white through the hue to black down) with two knobs: 0 the
 * text colour, 1 the background. Dragging a knob picks the colour under it and tells the
 * PointEventListener (index, colour, position across, point in the field, 0-1).
 */
public class ColorPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF[] points = {new PointF(0.2f, 0.8f), new PointF(0.8f, 0.2f)};
    private final int[] colors = new int[2];
    private final Bitmap[] knobs = new Bitmap[2];
    private Bitmap field;
    private String title;
    private int mode;
    private int dragging = -1;
    private PointEventListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 picks the text colour only, 1 both colours. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setTitle(int resId) {
        title = getContext().getString(resId);
        invalidate();
    }

    public void setColorPickerBitmapResource(int normal, int pressed, int selected) {
        knobs[0] = BitmapFactory.decodeResource(getResources(), normal);
    }

    public void setSecendColorPickerBitmapResource(int normal, int pressed, int selected) {
        knobs[1] = BitmapFactory.decodeResource(getResources(), normal);
    }

    /** The colours and where their knobs stand. */
    public void setColor(int[] colors, float[] positions, PointF[] points) {
        for (int i = 0; i < 2; i++) {
            if (colors != null && i < colors.length) {
                this.colors[i] = colors[i];
            }
            if (points != null && i < points.length && points[i] != null) {
                this.points[i].set(points[i]);
            } else if (positions != null && i < positions.length) {
                this.points[i].x = positions[i];
            }
        }
        invalidate();
    }

    public void setOnColorChangedListener(PointEventListener listener) {
        this.listener = listener;
    }

    /** The colour at the point of the field (0-1 each way). */
    static int colorAt(float x, float y) {
        float hue = Math.max(0f, Math.min(1f, x)) * 360f;
        float v = Math.max(0f, Math.min(1f, y));
        float sat = v < 0.5f ? v * 2f : 1f;
        float val = v < 0.5f ? 1f : 2f - 2f * v;
        return Color.HSVToColor(new float[]{hue, sat, val});
    }

    private Bitmap field(int w, int h) {
        if (field == null || field.getWidth() != w || field.getHeight() != h) {
            field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    field.setPixel(x, y, colorAt((float) x / w, (float) y / h));
                }
            }
        }
        return field;
    }

    private int top() {
        return title == null ? 0 : (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight() - top();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (title != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(title, 0, paint.getTextSize() * 1.5f, paint);
        }
        canvas.drawBitmap(field(w, h), 0, top(), null);
        for (int i = 0; i < (mode == 0 ? 1 : 2); i++) {
            float cx = points[i].x * w;
            float cy = top() + points[i].y * h;
            if (knobs[i] != null) {
                canvas.drawBitmap(knobs[i], cx - knobs[i].getWidth() / 2f, cy - knobs[i].getHeight() / 2f, null);
            } else {
                paint.setColor(i == 0 ? Color.WHITE : Color.BLACK);
                canvas.drawCircle(cx, cy, 12, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth();
        int h = getHeight() - top();
        if (w <= 0 || h <= 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(1f, event.getX() / w));
        float y = Math.max(0f, Math.min(1f, (event.getY() - top()) / h));
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            dragging = 0;
            if (mode != 0 && distance(points[1], x, y) < distance(points[0], x, y)) {
                dragging = 1;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = -1;
            return true;
        default:
            break;
        }
        if (dragging >= 0) {
            points[dragging].set(x, y);
            colors[dragging] = colorAt(x, y);
            if (listener != null) {
                listener.onPointEvent(dragging, colors[dragging], x, new PointF(x, y));
            }
            invalidate();
        }
        return true;
    }

    private static float distance(PointF p, float x, float y) {
        return (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
    }
}
