package com.elvedor.android.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Makes the status bar see-through and lays a tint view of its height under it.
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup decor = (ViewGroup) window.getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decor.addView(mStatusBarTintView);
	}

	/**
	 * Height of the system's status bar, 0 where the system names none.
	 */
	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tints with a drawable; 0 clears it.
	 */
	public void setStatusBarTintResource(int resId) {
		if (mStatusBarTintEnabled) {
			mStatusBarTintView.setBackgroundResource(resId);
		}
	}

	public void setTintColor(int color) {
		if (mStatusBarTintEnabled) {
			mStatusBarTintView.setBackgroundColor(color);
		}
	}
}
