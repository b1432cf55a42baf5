/*
 * Keeps a BookStoreLayout's title in step with its style form data. onDataLoaded copies the title
 * and, when it is non-empty and a listener is set, reports it with the layout's position.
 * onDataCleared blanks the title without notifying anyone.
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

final class StyleFormCallback implements StyleDataCallback
{
	StyleFormCallback(BookStoreLayout layout)
	{
		this.layout = layout;
	}	
	@Override
	public final void onDataLoaded (NdStyleFormData data)
	{
		layout.title = data.title;
		if (null != layout.titleChangeListener && !TextUtils.isEmpty(layout.title))
		{
			layout.titleChangeListener.onTitleChanged(layout.title,layout.position);
		}
	}	
	@Override
	public final void onDataCleared ()
	{		
		layout.title = "";
	}
	private final BookStoreLayout layout;
}
