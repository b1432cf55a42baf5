/*
 * Search button handler that opens BookSearchActivity with a visit URL.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.view.tabbar.SplitTabBarView;
import com.pelnevex.book.zone.search.SearchApi;

final class SearchClickListener implements View.OnClickListener
{	
	SearchClickListener(BookStoreActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (View view)
	{
		
		// Before launching, it updates the tab bar's click status and hides the search_new view
		// inside the clicked view.
		SplitTabBarView.setTabClickStatus(BookStoreActivity.tabBarMode, true);
		
		view.findViewById(R.id.search_new).setVisibility(View.INVISIBLE);
		
		Intent intent = new Intent(activity, BookSearchActivity.class);
		// String.valueOf turns a null apiUrl into "null", and 5003 is appended as text, so the URL
		// always ends in "5003".
		String visitUrl = String.valueOf(SearchApi.apiUrl) + 5003;
		intent.putExtra("code_visit_url", visitUrl);
		activity.startActivity(intent);
	}
	private final BookStoreActivity activity;
}
