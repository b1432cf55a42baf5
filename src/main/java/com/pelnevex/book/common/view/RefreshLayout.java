/*
 * A RefreshGroup with only the pull-to-refresh header and footer: the constructor detaches the
 * error view that the parent added, and each error-view method is overridden to throw
 * UnsupportedOperationException instead of acting on it.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshLayout extends RefreshGroup {

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Runs after the parent constructor has added the error view, so the view is detached
		// before any XML children arrive, and findTargetView can no longer pick it as a drag
		// target.
		removeErrorView();
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public void showErrorView() {
		throw new UnsupportedOperationException("Required method showErrorView was deprecated.");
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public void hideErrorView() {
		throw new UnsupportedOperationException("Required method hideErrorView was deprecated.");
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public boolean isErrorViewShow() {
		throw new UnsupportedOperationException("Required method isErrorViewShow was deprecated.");
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public void setErrorMessage(String text) {
		throw new UnsupportedOperationException("Required method setErrorMessage was deprecated.");
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public void setErrorImage(int resId) {
		throw new UnsupportedOperationException("Required method setErrorImage was deprecated.");
	}

    /**
     * @deprecated RefreshLayout 不支持错误页面
     */
	@Override
    @Deprecated
	public void resetErrorMessage() {
		throw new UnsupportedOperationException("Required method resetErrorMessage was deprecated.");
	}
}
