/*
 * Lazily created singleton, plus a static helper that opens the community URL from the zone config
 * in the given activity.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.NdZoneConfigData;

public class CommunityManager {

	/**
	 * Double-checked locking; the field is volatile so a thread does not see a partly built
	 * instance.
	 */
	private static volatile CommunityManager instance = null;


	public static CommunityManager getInstance() {
		if (instance == null) {
			synchronized (CommunityManager.class) {
				if (instance == null)
					instance = new CommunityManager();
			}
		}
		return instance;
	}

	/**
	 * 进入社区
	 * @param activity	原来的界面
	 */
	public static void openCommunity(Activity activity) {
		NdZoneConfigData zoneConfig = StyleZoneManager.getZoneConfig();
		// Nothing happens when the config or its URL is missing.
		if (zoneConfig != null) {
			String communtyUrl = zoneConfig.communutyUrl;
			if (!TextUtils.isEmpty(communtyUrl)) {
				ViewUtils.openUrl(activity, communtyUrl);
			}
		}
	}
}
