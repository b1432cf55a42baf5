/*
 * Base for magazine screens: its final onCreate caches the resources and base context, then calls
 * initLayout before initViews. Subclasses therefore set their content view first and can find
 * their views in initViews.
 */
package com.pelnevex.book.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.pelnevex.book.BaseActivity;

public abstract class MagazineBaseActivity extends BaseActivity {
	protected Resources resources;
	protected Context context;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		context = getBaseContext();
		initLayout();
		initViews();
	}

	/**
	 * 初始化布局文件
	 */
	protected abstract void initLayout();
	/**
	 * 初始化界面控件
	 */
	protected abstract void initViews();
}
