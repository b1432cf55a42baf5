/*
 * Finishes style form loading on StyleActivity. A title already set on the activity is kept.
 * Otherwise the loaded form's title is shown, or a fixed error string on failure. The back_right
 * guide is scheduled over rootLayout after a non-null load and after every error.
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

final class StyleActivityFormCallback implements StyleDataCallback {
    final StyleActivity activity;

    StyleActivityFormCallback(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onDataReceived(NdStyleFormData data) {
		if (data != null) {
			if (TextUtils.isEmpty(activity.title))
				activity.setTitleText(data.title);
			GuideManager.showGuideDelayed(activity,
					activity.rootLayout, GuidePage.back_right);
		}
	}

	@Override
	public final void onDataError() {
		if (TextUtils.isEmpty(activity.title))
			activity.setTitleText(activity.getResources().getString(
					R.string.style_error_vistor_page));
		GuideManager.showGuideDelayed(activity,
				activity.rootLayout, GuidePage.back_right);
	}

}
