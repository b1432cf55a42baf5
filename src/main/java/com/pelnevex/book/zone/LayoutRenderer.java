/*
 * Renderer contract: prepare a BookStoreLayout, and load a URL into one StyleLayout page.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.zone.style.view.StyleLayout;

/**
 * 将布局数据对应到布局上的工具
 * 
 */
public interface LayoutRenderer
{
	public void prepareLayout (BookStoreLayout layout);
	
	public void loadUrl (StyleLayout layout, String url);
}
