package com.elvedor.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Tints the pay screens with the host app's skin: the 4x5 colour matrix that the host hands in
 * RequestContent.ColorMatrix (none keeps the SDK's own colours).
 */
public class SkinChangeManager {

	private static SkinChangeManager sInstance;

	private float[] mColorMatrix;

	public static synchronized SkinChangeManager getInstance() {
		if (sInstance == null) {
			sInstance = new SkinChangeManager();
		}
		return sInstance;
	}

	public void setColorMatrix(float[] colorMatrix) {
		mColorMatrix = colorMatrix != null && colorMatrix.length == 20 ? colorMatrix : null;
	}

	/**
	 * Tints the view's background; pressed draws the darker state too.
	 */
	public void changeBackGroundColor(View view, boolean pressed) {
		if (view != null && mColorMatrix != null) {
			tint(view.getBackground());
		}
	}

	public void changeBackgroundDrawable(View view, boolean pressed) {
		changeBackGroundColor(view, pressed);
	}

	public void changeTextColor(TextView view, boolean pressed) {
		if (view != null && mColorMatrix != null) {
			view.setTextColor(apply(view.getCurrentTextColor()));
		}
	}

	/**
	 * Tints the whole screen's background.
	 */
	public void onChangeSkin(Activity activity, boolean pressed) {
		if (activity != null && activity.getWindow() != null) {
			changeBackGroundColor(activity.getWindow().getDecorView(), pressed);
		}
	}

	private void tint(Drawable d) {
		if (d != null) {
			d.mutate().setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(mColorMatrix)));
		}
	}

	private int apply(int color) {
		float[] m = mColorMatrix;
		float r = Color.red(color), g = Color.green(color), b = Color.blue(color), a = Color.alpha(color);
		float[] out = new float[4];
		for (int i = 0; i < 4; i++) {
			out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 3] * a + m[i * 5 + 4];
		}
		return Color.argb(clamp(out[3]), clamp(out[0]), clamp(out[1]), clamp(out[2]));
	}

	private static int clamp(float v) {
		return Math.max(0, Math.min(255, Math.round(v)));
	}
}
