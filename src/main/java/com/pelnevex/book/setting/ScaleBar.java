package com.pelnevex.book.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of gears (line spacing 1.0 to 3.0, left / centre / right, ...), one of them chosen. A tap
 * chooses a gear and tells the listener its value; setSelected chooses one without telling.
 */
public class ScaleBar extends LinearLayout implements View.OnClickListener {
    private ScaleItem<?>[] gears = new ScaleItem<?>[0];
    private int selected = -1;
    private OnScaleGearChangeListener listener;

    public ScaleBar(Context context) {
        this(context, null);
    }

    public ScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setGears(ScaleItem<?>... items) {
        gears = items == null ? new ScaleItem<?>[0] : items;
        removeAllViews();
        for (int i = 0; i < gears.length; i++) {
            TextView gear = new TextView(getContext());
            gear.setText(gears[i].labelRes);
            gear.setGravity(Gravity.CENTER);
            gear.setTag(Integer.valueOf(i));
            gear.setOnClickListener(this);
            addView(gear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selected = -1;
    }

    public void setOnScaleGearChangeListener(OnScaleGearChangeListener listener) {
        this.listener = listener;
    }

    /** Chooses a gear without telling the listener. */
    public void setSelected(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        if (listener != null) {
            listener.onScaleTick(index);
        }
        if (index == selected) {
            return;
        }
        setSelected(index);
        if (listener != null) {
            listener.onScaleValueChanged(this, gears[index]);
        }
    }
}
