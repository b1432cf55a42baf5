/*
 * Pushes views down by the status bar height and makes the status bar tint transparent so content
 * can draw beneath it. This only happens on API 19 and above while the static flag is true. The
 * height is read once, when the class loads. Each adjust call adds it again, so each view should
 * be adjusted only once.
 */
package com.elvedor.android.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SystemBarHelper
{
	private static int	statusBarHeight	= SystemBarTintManager.getStatusBarHeight();

	// 设置是否需要沉浸式处理
	private static boolean	needTransparent  =  true;
	
	public static boolean needTransparent()
	{
		// Below KitKat the flag is ignored, so every other method here returns without changes.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
		{
			return false;
		}
		return needTransparent;
	}
	
	public static void adjustTopHeight(View nextView)
	{
		adjustTopHeight(nextView, true);
	}
	
	/**
	 * 调整第一个和系统状态条重叠部位的View的位置，避免被遮
	 * 只针对4.4以上
	 * 
	 * @param view
	 */
	public static void adjustTopHeight(View view, boolean needAdjustPadding)
	{
		if (view == null || needTransparent() == false)
		{
			return;
		}

		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		if (layoutparams != null)
		{
			// Only a fixed pixel height is grown. MATCH_PARENT and WRAP_CONTENT are negative
			// sentinels that adding would corrupt. For example, a height of 120 with a 50 px bar
			// becomes 170.
			if (layoutparams.height != FrameLayout.LayoutParams.FILL_PARENT
					&& layoutparams.height != FrameLayout.LayoutParams.MATCH_PARENT
					&& layoutparams.height != FrameLayout.LayoutParams.WRAP_CONTENT)
			{
				layoutparams.height += statusBarHeight;
				view.setLayoutParams(layoutparams);
			}
		}
		
		// Padding moves the content down inside the view, so it stays clear of the bar even when
		// the height could not be changed.
		if (needAdjustPadding)
		{
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(),
					view.getPaddingBottom());
		}
		
		view.invalidate();
	}

	/**
	 * 下半部应该紧跟着主区域，避免出现留白
	 * 
	 * @param view
	 */
	public static void adjustNextTopMargin(View view)
	{
		if (view == null || needTransparent() == false)
		{
			return;
		}

		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		if (layoutparams != null)
		{
			// Only FrameLayout params get the extra top margin; views under any other parent are
			// left unchanged.
			if (layoutparams instanceof FrameLayout.LayoutParams)
			{
				((FrameLayout.LayoutParams) layoutparams).topMargin += statusBarHeight;
				view.setLayoutParams(layoutparams);
				view.invalidate();
			}
		}
	}

	public static void setSystemBarTransparent(Activity activity)
	{
		if (null == activity || needTransparent() == false)
		{
			return;
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		tintManager.setTintColor(Color.TRANSPARENT);
	}

	public static int adjustStatusBarHeight()
	{
		// Returns 0 when no handling applies, so callers can always add the result.
		return needTransparent() ? statusBarHeight : 0;
	}
}
