/*
 * Marker view provider typed by a ViewPager subclass; declares no members.
 */
package com.pelnevex.book.view.pager;

import com.pelnevex.book.view.ViewProvider;

import htds.android.support.v4.view.ViewPager;

public interface PagerView<V extends ViewPager> extends ViewProvider {

}
