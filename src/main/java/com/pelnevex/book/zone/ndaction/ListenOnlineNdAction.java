/*
 * For "listenonline", runs the base openContent step and then picks a path by the static
 * ListenOnlineHelper.useReader flag. When the flag is set, it starts TextViewerActivity with the
 * entity and createNdl in a Bundle. Otherwise it starts the ListenOnlineHelper directly.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.bookread.text.TextViewerActivity;

public class ListenOnlineNdAction extends ReadMetaNdAction {

	@Override
	public final String getActionName() {
		return "listenonline";
	}

	@Override
	protected final void openContent(final NdActionUrl entity,
			ActionMessageHandler handler, boolean createNdl) {
		super.openContent(entity, handler, createNdl);
		ListenOnlineHelper helper = new ListenOnlineHelper(getActivity(), entity, createNdl);
		if(ListenOnlineHelper.useReader){
			Intent readerIntent = new Intent(getActivity(), TextViewerActivity.class);
			Bundle bundle = new Bundle();
			// The entity goes through putSerializable, so NdActionUrl must be serializable for
			// this intent to be delivered.
			bundle.putSerializable("key_entity", entity);
			bundle.putBoolean("key_create_ndl", createNdl);
			readerIntent.putExtras(bundle);
			getActivity().startActivity(readerIntent);
		} else {
			// The helper starts, with false, only when isReady reports true; otherwise nothing
			// opens on this path.
			if (helper.isReady())
				helper.start(false);
		}
	}

}
