/*
 * Renderer that calls applyExtendedStyle on a non-null layout after the base preparation, which is
 * empty. It loads URLs exactly as BasicLayoutRenderer does.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.zone.style.view.StyleLayout;

/**
 * 扩展的布局渲染器
 * 
 */
public class ExtendedLayoutRenderer extends BasicLayoutRenderer
{
	@Override
	public final void prepareLayout (BookStoreLayout layout)
	{
		super.prepareLayout(layout);
		if (layout != null)
		{
			layout.applyExtendedStyle();
		}
	}
	@Override
	public final void loadUrl (StyleLayout layout, String url)
	{
		super.loadUrl(layout, url);
		
	}
}
