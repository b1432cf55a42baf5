package com.pelnevex.book.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnevex.book.common.view.MarginRect;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The page footer strip: the time and battery (a 0 to 1 fraction) on the left, the percent read on the right.
 */
public class StateBannerView extends StatePanelView {

	private float battery;
	private Date now = new Date();
	private float percent;

	public StateBannerView(Context context) {
		super(context);
	}

	public float getBattery() {
		return battery;
	}

	public void setBattery(float battery) {
		this.battery = battery;
		invalidate();
	}

	/** Re-reads the clock for the next draw. */
	public void setToNow() {
		now = new Date();
		invalidate();
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MarginRect padding = paddingRect();
		String left = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now) + "  " + Math.round(battery * 100f) + "%";
		TextPanelText.drawTextInRect(canvas, paint, getHeight(), padding, left);
		String right = String.format(Locale.US, "%.2f%%", percent * 100f);
		TextPanelDrawer.drawTextLine(canvas, paint, getWidth(), getHeight(), padding, right, 0, paint.measureText(right), 0);
	}
}
