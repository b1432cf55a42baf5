package com.pelnevex.book.zone.personal;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.personal.adapter.BookTopAdapter;
import com.pelnevex.netprotocol.NdBookTopData;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Ranking page of the personal area (the account page's type 6 row): the reader's books with
 * the reader's points and rank in each, paged with protocol 1005; a tap follows the row's link.
 */
public class BookTopMetaDetail extends MetaDetail {

	static final int QT_BOOK_TOP = 1005;

	ListView lv_top;
	BookTopAdapter adapter;
	final ArrayList<NdBookTopData.Entry> entryList = new ArrayList<NdBookTopData.Entry>();
	int pageIndex;
	int pageNum;
	Future<?> future;

	@Override
	public Meta getMeta() {
		return Meta.book_top;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDrawablePullover = new DrawableLoader();
		adapter = new BookTopAdapter(activity);
		adapter.setDrawablePullover(mDrawablePullover);
		adapter.setEntryList(entryList);
		lv_top = new ListView(activity);
		lv_top.setAdapter(adapter);
		lv_top.setOnScrollListener(onScrollListener);
		lv_top.setOnItemClickListener(onItemClickListener);
		pull(1);
	}

	@Override
	public View getView() {
		return lv_top;
	}

	@Override
	public void destroy() {
		if (future != null && !future.isDone()) {
			future.cancel(true);
		}
		super.destroy();
	}

	final void pull(int page) {
		if (mMetaDetailPullover == null) {
			return;
		}
		pageIndex = page;
		ContentValues values = new ContentValues();
		values.put("pi", page);
		values.put("ps", 20);
		future = mMetaDetailPullover.pull(RequestType.QT, QT_BOOK_TOP,
				MetaDetailHelper.getUrl(QT_BOOK_TOP, metaEntry, values), NdBookTopData.class, null, null,
				pullListener, false);
	}

	LoadListener<NdBookTopData> pullListener = new LoadListener<NdBookTopData>() {

		@Override
		public void onPulled(int protocalType, NdBookTopData data, PullRequest pullRequest) {
			future = null;
			if (data == null || data.resultState != 10000 || data.entryList == null) {
				return;
			}
			if (pageIndex == 1) {
				entryList.clear();
			}
			entryList.addAll(data.entryList);
			pageNum = data.pageInfo != null ? data.pageInfo.pageNum : pageIndex;
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(int requestType, int netStatusCode, PullRequest pullRequest) {
			future = null;
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			adapter.setScrollState(scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The next page is asked for once the last row shows and no request runs.
			if (totalItemCount > 0 && future == null && pageIndex < pageNum
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				pull(pageIndex + 1);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NdBookTopData.Entry entry = (NdBookTopData.Entry) parent.getItemAtPosition(position);
			if (entry != null) {
				metaAction(activity, entry.actionUrl, true);
			}
		}
	};
}
