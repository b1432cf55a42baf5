/*
 * On any message, decides whether the eye-strain activity's tip is visible.
 */
package com.pelnevex.book.bookread;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.common.ActivityStack;

final class VisibilityHandler extends Handler
{
	final EyestrainActivity activity;
	
	VisibilityHandler(final EyestrainActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		BaseActivity reader = ActivityStack.getInstance().findActivity(new TextViewTypeFilter(this));
		BaseActivity top = ActivityStack.getInstance().findActivityAt(1);
		
		// The tip shows only when a text_view activity is on the stack and the activity at index 1
		// is not a VipImage; a null entry at that index does not block it.
		boolean visible = (reader != null) && ((top == null) || !(top instanceof VipImage));
		
		if (activity.tipView != null)
		{
			activity.tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
