/*
 * Accepts activities whose type is note_share, ro_chapter, epub_info, chm_viewer2 or ndz_chapter.
 * These are the kinds ExitClickListener finishes together with the eye-strain screen; any other
 * type is rejected.
 */
package com.pelnevex.book.bookread;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class ReaderTypeFilter implements ActivityFilter
{
	final ExitClickListener parent;
	
	ReaderTypeFilter(final ExitClickListener p)
	{
		parent = p;
	}

	@Override
	public final boolean accept(BaseActivity activity)
	{
		ActivityType type = activity.getActivityType();
		
		return ((activity != null) && ((type == ActivityType.note_share)
				|| (type == ActivityType.ro_chapter)
				|| (type == ActivityType.epub_info)
				|| (type == ActivityType.chm_viewer2)
				|| (type == ActivityType.ndz_chapter)));
	}
}
