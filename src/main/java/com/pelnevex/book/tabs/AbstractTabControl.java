/*
 * An empty abstract base that implements TabControl without adding any members; TabBarController
 * extends it.
 */
package com.pelnevex.book.tabs;

public abstract class AbstractTabControl implements TabControl{
	
}
