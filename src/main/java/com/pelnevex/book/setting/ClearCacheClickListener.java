/*
 * Handles taps on the cache-clearing screen. Back closes the activity. Cancel raises the static
 * AssetCopier.stopRequested flag. Confirm hides the button row, shows the loading view and starts
 * a ClearCacheTask on a new thread, handing it this listener, which holds the activity.
 */
package com.pelnevex.book.setting;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.file.AssetCopier;

final class ClearCacheClickListener implements View.OnClickListener {
	
	final ClearCacheActivity activity;
	
	ClearCacheClickListener(ClearCacheActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		//关闭
		case R.id.btnBack:
			activity.finish();
			break;
		case R.id.btnCancel:
			// Static flag shared across threads; this listener only ever sets it to true and never
			// clears it.
			AssetCopier.stopRequested = true;
			break;
		//开始清理
		case R.id.btnSure:
			((LinearLayout)activity.findViewById(R.id.btn_clear_container)).setVisibility(View.INVISIBLE);
			((LinearLayout)activity.findViewById(R.id.lin_image_loading))
                .setVisibility(View.VISIBLE);
			new Thread(new ClearCacheTask(this)).start();
			break;
		default:
			break;
		}
	}
}
