package com.pelnevex.book.zone.personal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnevex.book.bookshelf.usergrade.SmsDetailActivity;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.personal.adapter.MessageAdapter;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdPersonalData;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Messages page of the personal area: the reader's conversations, the newest letter of each with
 * its unread count, paged with protocol 1014 (without a sender: the conversation list). A tap opens
 * the conversation (SmsDetailActivity); its unread letters are read then, so the personal grid
 * is told to reload its counts when this page closes.
 */
public class MessageMetaDetail extends MetaDetail {

	static final int QT_MESSAGE = 1014;

	/** SmsDetailActivity's answer: the conversation emptied, or its newest letter. */
	static final int REQ_CONVERSATION = 15905;

	ListView lv_message;
	MessageAdapter adapter;
	final ArrayList<NdMessageData.Entry> entryList = new ArrayList<NdMessageData.Entry>();
	int pageIndex;
	int pageNum;
	Future<?> future;
	NdMessageData.Entry opened;
	String userId = "";
	String nickName = "";
	String avatar = "";

	@Override
	public Meta getMeta() {
		return Meta.message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NdPersonalData personal = ShuCheng.getNdPersonalData();
		if (personal != null) {
			userId = personal.userId;
			nickName = personal.nickName;
			avatar = personal.userHeadImgUrl;
		} else if (SessionManager.getUserId() != null) {
			userId = SessionManager.getUserId();
		}
		mDrawablePullover = new DrawableLoader();
		adapter = new MessageAdapter(activity, userId);
		adapter.setDrawablePullover(mDrawablePullover);
		adapter.setEntryList(entryList);
		lv_message = new ListView(activity);
		lv_message.setAdapter(adapter);
		lv_message.setOnScrollListener(onScrollListener);
		lv_message.setOnItemClickListener(onItemClickListener);
		pull(1);
	}

	@Override
	public View getView() {
		return lv_message;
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
		future = mMetaDetailPullover.pull(RequestType.QT, QT_MESSAGE,
				MetaDetailHelper.getUrl(QT_MESSAGE, metaEntry, values), NdMessageData.class, null, null,
				pullListener, false);
	}

	@Override
	public boolean activityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQ_CONVERSATION || resultCode != Activity.RESULT_OK || data == null || opened == null) {
			return false;
		}
		if (data.getBooleanExtra("isEmpty", false)) {
			entryList.remove(opened);
		} else {
			NdMessageData.Entry last = (NdMessageData.Entry) data.getSerializableExtra("lastSendEntry");
			if (last != null) {
				opened.content = last.content;
				opened.sendTime = last.sendTime;
			}
		}
		opened = null;
		adapter.notifyDataSetChanged();
		return true;
	}

	LoadListener<NdMessageData> pullListener = new LoadListener<NdMessageData>() {

		@Override
		public void onPulled(int protocalType, NdMessageData data, PullRequest pullRequest) {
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
			NdMessageData.Entry entry = (NdMessageData.Entry) parent.getItemAtPosition(position);
			if (entry == null) {
				return;
			}
			// Opening the conversation reads its letters: the grid's count is stale from now on.
			if (entry.noReadCount > 0) {
				entry.noReadCount = 0;
				activity.notifyOnFinish();
				adapter.notifyDataSetChanged();
			}
			opened = entry;
			Intent intent = new Intent(activity, SmsDetailActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("nickname", nickName);
			intent.putExtra("avatar", avatar);
			intent.putExtra("detail", entry);
			intent.putExtra("need_show_error_view", false);
			activity.startActivityForResult(intent, REQ_CONVERSATION);
		}
	};
}
