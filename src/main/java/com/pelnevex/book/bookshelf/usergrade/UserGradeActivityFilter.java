/*
 * Accepts only activities that are UserGradeActivity instances and rejects null.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class UserGradeActivityFilter implements ActivityFilter {
	@Override
	public final boolean accept(BaseActivity activity) {
		return activity != null && activity instanceof UserGradeActivity;
	}
}
