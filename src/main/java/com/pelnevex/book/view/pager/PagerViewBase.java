/*
 * Empty abstract base; concrete subclasses must implement every PagerView method themselves.
 */
package com.pelnevex.book.view.pager;

import htds.android.support.v4.view.ViewPager;

public abstract class PagerViewBase<V extends ViewPager> implements PagerView<V> {

}
