/*
 * Abstract base for forms that show a timer-driven pager. It ties the pager's life to the form's:
 * pauses it when state is saved, resumes it before loading, and on reset releases it and empties
 * formList. The page-change and item-click listeners are created with this form when it is
 * constructed.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevex.book.common.view.OnPageClickListener;
import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.common.view.TimerPagerLayout;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity.StyleForm;

import java.util.ArrayList;

public abstract class StyleViewPagerFormView extends FormView {

	public StyleViewPagerFormView(Context context) {
		super(context);
	}

	public StyleViewPagerFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Package-private, so that form classes in this package can fill in the image URLs and the
	 * pager.
	 */
	String[] imageUrls;
	TimerPagerLayout pagerLayout;
	private boolean paused = false;
	protected ArrayList<StyleForm> formList = null;

	private PagerChangeListener pageListener = new ViewPagerPageChangeListener(this);
	private OnPageClickListener scrollListener = new ViewPagerItemClickListener(this);

	@Override
	public final void onSaveState() {
		if (pagerLayout != null) {
			pagerLayout.pause();
		}
	}
	
	@Override
	public final void onPrepareLoad() {
		if (pagerLayout != null) {
			pagerLayout.resume();
		}
	}
	
	@Override
	public final void onReset() {
		super.onReset();
		// The list is cleared before the reference is dropped, so other holders of the same list
		// also see it empty.
		if (formList != null) {
			formList.clear();
			formList = null;
		}
		if (pagerLayout != null) {
			pagerLayout.release();
		}
	}
}
