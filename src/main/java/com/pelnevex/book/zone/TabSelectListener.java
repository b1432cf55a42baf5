/*
 * Callback for a change of top-level tab, with the tab index and its title, which may be empty or
 * null.
 */
package com.pelnevex.book.zone;

/**
 * 一级分页切换监听器
 * 
 */
public interface TabSelectListener
{
	public void onTabSelected (int position, String title);
}
