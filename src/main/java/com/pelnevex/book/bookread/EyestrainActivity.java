/*
 * Shows the eye-strain reminder screen, with zoom transitions on entry and exit. The top-left
 * button closes just this screen, and the top-right one also closes the reader. The tip view
 * starts hidden and is shown only when a text-reading activity is on the stack. VisibilityHandler
 * makes that check half a second after creation, and every resume checks again with
 * TextViewerFilter.
 */
package com.pelnevex.book.bookread;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.SuperViewerActivity;
import com.pelnevex.book.common.ActivityStack;

public class EyestrainActivity extends SuperViewerActivity
{
	View tipView;
	
	@Override
	public ActivityType getActivityType()
	{
		return ActivityType.eye_strain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eye_strain_body_portrait);
		
		findViewById(R.id.top_left).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.top_right).setOnClickListener(new ExitClickListener(this));
		
		tipView = findViewById(R.id.tip);
		tipView.setVisibility(View.GONE);
		tipView.setOnClickListener(new EmptyClickListener(this));
		
		// Sends message 0 after 500 ms; the handler ignores the message code and simply runs its
		// tip check.
		new VisibilityHandler(this).sendEmptyMessageDelayed(0, 500);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityStack.getInstance().logStack();
		BaseActivity reader = ActivityStack.getInstance().findActivity(new TextViewerFilter(this));
		
		if (tipView != null)
		{
			tipView.setVisibility(reader != null ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onSkinChanged(boolean fromSysReceiver)
	{
		super.onSkinChanged(fromSysReceiver);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_quickexit);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
