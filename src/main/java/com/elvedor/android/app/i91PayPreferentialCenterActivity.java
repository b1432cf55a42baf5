/*
 * Screen that lists push-service entries page by page in a pull-to-refresh list and opens a tapped
 * entry in a web view. loadData sends one page request with the user id, page size and page index;
 * the reply arrives at mOnPushServiceListener, which appends the page to mListItems, shows the
 * error message, or rolls the page index back on a transport failure. The listener is registered
 * on each resume and cleared on destroy. Pulling past the list's end runs GetDataTask, which calls
 * loadData again, and each row's button area opens its tagged entry.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.BaseProtocalData;
import com.elvedor.android.protocol.ProtocolData.PushServiceEntity;
import com.elvedor.android.protocol.ProtocolData.PushServiceListEntity;
import com.elvedor.android.protocol.base.ResponseHandler.OnPushServiceListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.PushServiceRequestInfo;
import com.elvedor.android.protocol.pay.PushServiceRequestInfo.PushServiceContent;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.widget.i91PayPullToRefreshListView;

import java.util.ArrayList;

public final class  i91PayPreferentialCenterActivity extends BaseActivity {
	
	i91PayPullToRefreshListView mPullRefreshListView;

	PreferentialAdapter mAdapter;

	/**
	 * Shared with the adapter and GetDataTask; pages are only appended to it, so it grows with
	 * each successful page.
	 */
	ArrayList<ProtocolData.PushServiceEntity> mListItems = new ArrayList<ProtocolData.PushServiceEntity>();
	
	HorizontalScrollView mScrollView;
	
	/**
	 * Read once from config when the activity is built and sent unchanged with every request.
	 */
	private int PageSize = PayConfigReader.getInstance().mActionConfig.PageSize;
	private int PageIndex = 1;
	/**
	 * Static, so it outlives this instance: when it is true at onResume the screen rebuilds its
	 * views and requests again, then resets it.
	 */
	public static boolean mDataCleared = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this.getApplication(), "layout", "i91pay_preferential_center"));
		initView();
		loadData();
		// Cleared after the first load so the onResume that follows does not request a second
		// time.
		mDataCleared=false;
	}
	
	@Override
	protected final void onResume() {
		super.onResume();
		LoginResponseManager.getInstance().getResponseHandler().setOnPushServiceListener(mOnPushServiceListener);
		if (mDataCleared){
			initView();
			// mListItems and PageIndex are kept, so this asks for the page after the last one
			// sent, and the new adapter shows the rows already held.
			loadData();
			mDataCleared=false;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaching stops replies from the singleton's response handler from reaching this
		// destroyed activity.
		LoginResponseManager.getInstance().getResponseHandler().setOnPushServiceListener(null);
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView tv_username = (TextView) findViewById(MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(), 
				"id", "preferentialcenter_account"));
		tv_username.setText(UserInfo.getInstance().mUserName);
		mPullRefreshListView = (i91PayPullToRefreshListView) findViewById(
				MResource.getIdByName(this.getApplication(), "id", "pull_refresh_list"));

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Do Work
						new GetDataTask(i91PayPreferentialCenterActivity.this)
								.execute();
					}
				});

		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		// Set the Adapter
		
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new PreferentialAdapter(this,this);
	   SoundPullEventListener soundListener = new SoundPullEventListener(this);
	   soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(),
	       "raw", "pull_event"));
	   soundListener.addSoundEvent(PullToRefreshBase.State.RESET, MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(),
	       "raw", "reset_sound"));
	   soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING,
	       MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(), "raw", "refreshing_sound"));
	   mPullRefreshListView.setOnPullEventListener(soundListener);
		actualListView.setAdapter(mAdapter);
		TextView title_tv = (TextView) i91PayPreferentialCenterActivity.this
    			.findViewById(MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(),
    					"id", "title_textview"));
		title_tv.setText(getString(MResource.getIdByName(i91PayPreferentialCenterActivity.this.getApplication(), "string", "i91pay_preferential_title")));
		showBackBtn();
	}
	
	private ResponseHandler.OnPushServiceListener mOnPushServiceListener = new ResponseHandler.OnPushServiceListener() {

		@Override
		public void onResult(Object result) {
			// Three result shapes: a page entity whose result flag chooses between appending and
			// showing its error, another protocol entity whose error message is shown, or anything
			// else, which is cast to an Integer status code.
			if (result instanceof ProtocolData.PushServiceListEntity) {
				ProtocolData.PushServiceListEntity entity = (ProtocolData.PushServiceListEntity) result;
				if (entity.result) {
					prcoessResponseData(entity);
				} else {
					ToastHelper.shortDefaultToast(entity.errorMsg);
				}
			
			} else if (result instanceof ProtocolData.BaseProtocalData) {
				ProtocolData.BaseProtocalData entity = (ProtocolData.BaseProtocalData) result;
				ToastHelper.shortDefaultToast(entity.errorMsg);
				
			} else {
				// 协议通讯异常捕获
				int respResult = (Integer)result;
				// Undoes the increment made in loadData. Example: after pages 1 and 2 were
				// requested PageIndex is 3; a failed exchange sets it back to 2 so the next pull
				// asks for page 2 again.
				PageIndex--;
				showResponseInfo(respResult);
			}

		}
	};
	
	/**
	 * 加载数据
	 */
	final void loadData(){
		// UserID is 0 when no user id is stored; otherwise the stored string must parse as a long,
		// or Long.parseLong throws NumberFormatException.
		PushServiceRequestInfo pushservicerequest = new PushServiceRequestInfo();
		((PushServiceRequestInfo.PushServiceContent) pushservicerequest.Content).UserID = TextUtils.isEmpty(UserInfo.getInstance().mUserID) ? 0 : Long.parseLong(UserInfo.getInstance().mUserID);
		((PushServiceRequestInfo.PushServiceContent) pushservicerequest.Content).PageSize = PageSize;
		((PushServiceRequestInfo.PushServiceContent) pushservicerequest.Content).PageIndex = PageIndex;
		// Advanced when the request is sent, not when a page arrives. A failed exchange rolls it
		// back, so the next pull asks for the same page.
		PageIndex++;
		PayRequestManager.getInstance().requestPushServer(pushservicerequest, this);
	}
	
	/**
	 * 处理返回结果
	 */
	final void prcoessResponseData(ProtocolData.PushServiceListEntity entity){
		// Appending to the list the adapter reads and then notifying puts the new rows below the
		// old ones; onRefreshComplete closes the pull indicator.
		mListItems.addAll(entity.PushServiceList);
		mAdapter.notifyDataSetChanged();	
		mPullRefreshListView.onRefreshComplete();
	}
	
	/**
	 * 跳转到详情页面
	 */
	final void gotoDetailPage(ProtocolData.PushServiceEntity entity) {
		// A null entity, as from a view with no tag, opens nothing.
		if (entity != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(
					"title",
					getString(MResource.getIdByName(getApplication(), "string",
							"i91pay_preferential_title")));
			intent.putExtra("url", entity.Href);
			startActivity(intent);
		}
	}
	
	 /**
     * 详情按钮点击事件
     * 
     */
    View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The tag is the entry the adapter attached to this row's button area when it last
            // bound the row.
            ProtocolData.PushServiceEntity entity = (ProtocolData.PushServiceEntity) v.getTag();
            gotoDetailPage(entity);
        }
    };
}
