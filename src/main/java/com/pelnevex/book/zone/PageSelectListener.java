/*
 * Callback for a change of sub-page inside a book store tab, given the new page index.
 */
package com.pelnevex.book.zone;

/**
 * 二级分页切换监听器
 * 
 */
public interface PageSelectListener
{
	public void onPageSelected (int position);
}
