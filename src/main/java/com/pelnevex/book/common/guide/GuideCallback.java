/*
 * Declares the single callback invoked with the guide page a user selects.
 */
package com.pelnevex.book.common.guide;

public interface GuideCallback {
	void onSelect(GuidePage guidePage);
}
