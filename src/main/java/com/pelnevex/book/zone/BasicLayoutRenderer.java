/*
 * Default renderer. prepareLayout does nothing, and loadUrl loads a non-empty URL into a non-null
 * StyleLayout, passing BookStoreActivity's shared latch for the wait.
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.zone.style.view.StyleLayout;

/**
 * 基础布局渲染器，用于将联网加载的数据保存到<code>StyleLayout</code>中。
 * 
 */
public class BasicLayoutRenderer implements LayoutRenderer
{
	@Override
	public void prepareLayout (BookStoreLayout layout)
	{
	}
	
	@Override
	public void loadUrl (StyleLayout layout, String url)
	{
		if (null != layout && !TextUtils.isEmpty(url))
		{
			layout.loadUrlAndWait(url, BookStoreActivity.latch);
		}
	}
}
