/*
 * Receives the pulled zone configuration, stores it on the activity and, when it is non-null,
 * calls bindTabs. Errors are ignored.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdZoneConfigData;

final class ZoneConfigListener implements LoadListener
{
	@Override
	public final void onPulled (int pullType, Object data, PullRequest request)
	{
		// data must be an NdZoneConfigData or null. A null result is still stored, replacing any
		// earlier config, but bindTabs is not called.
		NdZoneConfigData config = (NdZoneConfigData)data;
		activity.zoneConfig = config;			
		if (activity.zoneConfig != null)
		{
			activity.bindTabs();
		}
	}
	
	@Override
	public final void onError (int errCode, int pullType, PullRequest request)
	{
	}
	ZoneConfigListener(BookStoreActivity activity){
		this.activity = activity;
	}
	
	private final BookStoreActivity activity;
}
