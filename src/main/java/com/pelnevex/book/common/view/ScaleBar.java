package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;

/**
 * A row of gears (labelled steps) of which one is selected. Tapping a gear selects it and tells the
 * listener; {@link #setSelected(int)} selects one without telling.
 */
public class ScaleBar extends LinearLayout implements View.OnClickListener {

	private ScaleGear<?>[] gears;
	private int selected = -1;
	private OnScaleGearChangeListener listener;

	public ScaleBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ScaleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Shows these gears (none for null); no gear is selected afterwards. */
	public void setGears(ScaleGear<?>... gears) {
		this.gears = gears;
		this.selected = -1;
		removeAllViews();
		if (gears == null)
			return;
		for (int i = 0; i < gears.length; i++) {
			TextView label = new TextView(getContext());
			label.setGravity(Gravity.CENTER);
			label.setText(gears[i] == null ? "" : gears[i].getName(getContext()));
			label.setTag(Integer.valueOf(i));
			label.setOnClickListener(this);
			// The settings' switch look: the selected gear green, the others grey, dark words on both.
			label.setBackgroundResource(R.drawable.setting_switch);
			label.setTextColor(0xff212121);
			addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	int getGearCount() {
		return gears == null ? 0 : gears.length;
	}

	/** Selects the gear at index; an index out of range changes nothing. */
	public void setSelected(int index) {
		if (index < 0 || index >= getGearCount())
			return;
		selected = index;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == index);
	}

	public void setOnScaleGearChangeListener(OnScaleGearChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		if (index == selected)
			return;
		setSelected(index);
		if (listener != null) {
			listener.onScaleTick(index);
			listener.onScaleValueChanged(this, gears[index]);
		}
	}
}
