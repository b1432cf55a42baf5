/*
 * Opens online reading once the shared metadata load reaches openContent. When
 * ListenOnlineHelper.enabled is set, it starts TextViewerActivity with the action URL and the
 * web-view flag. Otherwise it lets a ListenOnlineHelper open the site, but only if that helper
 * reports it is available.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.bookread.text.TextViewerActivity;

public class ReadOnlineNdAction extends ReadMetaNdAction {
	
	@Override
	protected final void openContent(NdActionUrl uri,
			ActionMessageHandler messageHandler, boolean fromWebView) {
	    super.openContent(uri, messageHandler, fromWebView);
	    ListenOnlineHelper websiteOpen = new ListenOnlineHelper(getActivity(), uri, fromWebView);
	    // enabled is a static flag on the helper class, not a property of this helper instance.
	    if (ListenOnlineHelper.enabled) {
	        Intent intent = new Intent(getActivity(), TextViewerActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("key_entity", uri);
	        bundle.putBoolean("key_create_ndl", fromWebView);
	        intent.putExtras(bundle);
	        // The new-task flag is set on the intent before it is started from the current
	        // activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getActivity().startActivity(intent);
	    } else {
	        if (websiteOpen.isAvailable()) {
	            websiteOpen.open(false);
	        }
	    }
	}
	
	@Override
    public final String getActionName() {
        return "readonline";
    }
}
