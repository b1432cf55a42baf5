/*
 * Draws a filled circle and rectangle in one color, and hands animation work to a flip task and a
 * reveal handler that the constructor builds around this view. After a size change the circle is
 * centered on the bottom edge with a radius of half the width, so only its upper half is visible.
 * The color comes from setColor or falls back to a green resource. setTotal derives the bar length
 * and stroke width and keeps them in fields.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

public class DrawImageView extends View{
	private int width;
	int height;

	int initialValue = 1;
	int total = 0;
	private int centerX;
	int centerY;
	private Paint paint;
	private int color=0;
	private int radius=0;
	int stepSize = 1;
	int strokeWidth;
	int barLength;
	int offset;
	boolean ready;
	String popViewBookName;

	Handler delayHandler;

	/**
	 * Pixel bounds for barLength; setTotal clamps it to this range.
	 */
	private static final int minSize=ViewUtils.dp(20);
	private static final int maxSize=ViewUtils.dp(38);




	public DrawImageView(Context context) {
		this(context, null);
	}

	public DrawImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		strokeWidth= ViewUtils.dp(6);
		barLength=maxSize;
		offset = 0;
		ready = false;
		animator = new DrawImageFlipTask(this);
		animHandler = new DrawImageRevealHandler(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		delayHandler = new Handler();
		ready=false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		centerX = width / 2;
		height = h;
		radius=centerX;
		centerY = height;
	}



	Handler animHandler;
	private Runnable animator;
	@Override
	protected void onDraw(Canvas canvas) {
		// A color of 0 means none was set, so setColor(0) brings back the green default at the
		// next draw.
		if (color != 0) {
			paint.setColor(color);
		} else {
			paint.setColor(getResources().getColor(R.color.green));
		}
		// Each draw posts the flip task again on delayHandler, so it runs after the frame has been
		// drawn rather than during it.
		delayHandler.postDelayed(animator, 1);
		canvas.drawRect(0, centerY, width, height, paint);
		canvas.drawCircle(centerX, centerY, radius, paint);
		super.onDraw(canvas);
	}



	public void setColor(int color) {
		this.color=color;
		paint.setColor(this.color);
	}




	public void setTotal(int total) {
		this.total=total;
		// Example: total 100 dp halves to 50 dp and is clamped to 38 dp, and total 30 dp halves to
		// 15 dp and is raised to 20 dp. strokeWidth becomes 9 dp above 70 dp and is never set back
		// to 6 dp here.
		if (total > ViewUtils.dp(70)) {
			strokeWidth=ViewUtils.dp(9);
		}
		this.barLength=total/2;
		if (this.barLength>maxSize)
		{
			this.barLength=maxSize;
		}
		if (this.barLength<minSize)
		{
			this.barLength=minSize;
		}
	}

	// Animates the given property from 0 to 1 around the view's center
	static void playPropertyAnimation(View view, String propertyName) {
		ViewHelper.setPivotX(view, view.getWidth() / 2.0F);
		ViewHelper.setPivotY(view, view.getHeight() / 2.0F);
		// Runs for 500 ms. The animation library sets the property through the setter that matches
		// propertyName.
		ObjectAnimator.ofFloat(view, propertyName, new float[]{0.0F, 1.0F}).setDuration(500L).start();
	}

	public void setPopViewBookName(String popViewBookName) {
		this.popViewBookName=popViewBookName;
	}

}
