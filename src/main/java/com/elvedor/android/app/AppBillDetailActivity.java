/*
 * Shows a paged, month-grouped list of order records for one app, pulled from the pay service, in
 * an expandable list with a floating month header pinned at the top. onCreate reads the BillData
 * extra, builds the views and an empty adapter, resets the month cursor to the current month, then
 * requests page 0. Each response is merged into the adapter's list, which the activity and
 * BillAdapter share by reference. Pulling from the list end calls loadNewData, which walks pages
 * and then earlier months, up to three months back. Scroll and expand listeners keep the top
 * header's month, total and offset in step with the first visible group.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.AppBillRequestInfo;
import com.elvedor.android.protocol.pay.IncomeRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppBillDetailActivity extends BaseActivity {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * Page size sent with every request; loadNextPage also uses it with the stored record count to
     * decide when a month has no more pages.
     */
    private static final int mPerPageSize = 20;
    BillAdapter mBillAdapter;
    /**
     * Months back from the current month that the next request targets; 0 is the current month. It
     * also indexes mOutlayMap and the group that gets expanded after a response.
     */
    private int mBillPageIndex = 0;
    private int mIncomePageIndex = 0;
    PullToRefreshExpandableListView mListView;
    private int mPageIndex = 0;
    String mDateString = "";
    int mBillType = 0;
    /**
     * Record count reported for each month delta, stored only when mBillType is 0; loadNextPage
     * treats a missing entry as 0.
     */
    Map<Integer, Long> mOutlayMap = new HashMap<Integer, Long>();
    int mMonthDelta = 0;
    int mCurrentMonth = 0;
    private int mCurrentYear = 2013;
    TextView mShowMoneyTextView;
    TextView mShowMonthTextView;
    /**
     * Group whose month and total the top header shows, or -1 for none. The expand and collapse
     * listeners set it, and onScroll overwrites it with the group of the top row.
     */
    int mExpandGroupPosition = -1;
    boolean mIsExpanding = false;
    /**
     * Height of the last group header row seen at the top of the list; onScroll skips updating the
     * top header until this is non-zero.
     */
    int mIndicatorGroupHeight = 0;
    /**
     * Starts true, so the onResume that runs right after onCreate does not send a second request
     * while the first one is still pending.
     */
    boolean mIsLoadDataSuccess = true;
    View mTopShowItem;

    /**
     * Read from the launching intent; initView uses its AppName in the title, and getBillList
     * needs its AppID when mBillType is 0.
     */
    private BillData mBillData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBillData must run before initView, because the title uses mBillData. initView must
        // run before updateList, because resetList sets the date string and month that the first
        // request uses.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bill_detail_activity);

        getBillData();

        initView();
        initEvent();
        updateList();

    }

    private void getBillData() {
        Intent intent = getIntent();

        // Same extra key that gotoBillDetail writes, so this screen and the detail screen pass
        // BillData the same way.
        mBillData = (BillData) intent.getSerializableExtra("billData");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries the failed load when the user comes back to the screen; after a success nothing
        // is reloaded here.
        if (!mIsLoadDataSuccess) {
            loadNewData();
        }
    }

    private void initView() {
        mListView = (PullToRefreshExpandableListView) findViewById(R.id.bill_list);
        ((ExpandableListView) mListView.getRefreshableView()).setGroupIndicator(null);
        // Only pulling at the bottom of the list fires onRefresh, so a pull always means "load
        // more" and never a reload from the top.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mTopShowItem = findViewById(R.id.topshowitem);
        mShowMoneyTextView = (TextView) mTopShowItem.findViewById(R.id.money);
        mShowMonthTextView = (TextView) mTopShowItem.findViewById(R.id.month);
        // Hidden until a group expands or a scroll places a group at the top.
        mTopShowItem.setVisibility(View.GONE);

        showBackBtn();
        setTitle(((mBillData != null) ? mBillData.AppName : "") + getString(R.string.title_appbill_unit));

        initListView();
    }

    /**
     * Sends one page request for the month in date and installs the listener that handles its
     * reply. The listener is set on the shared login response handler before the request goes out,
     * so each call replaces the previous listener.
     */
    private void getBillList(String date, int pageIndex) {
        showWaitCursor(0, R.string.common_msg_wait);

        LoginResponseManager.getInstance().getResponseHandler()
                .setOnResponseListener(new ResponseHandler.OnResponseListener() {
                    @Override
                    public void OnResult(Object result) {
                        hideWaitCursor();

                        // Ends the pull-to-refresh spinner whether the result is a list or a
                        // failure.
                        mListView.onRefreshComplete();

                        boolean isOrderList = result instanceof ProtocolData.OrderEntityList;

                        if (isOrderList) {
                            mIsLoadDataSuccess = true;
                            ProtocolData.OrderEntityList orderEntityList = (ProtocolData.OrderEntityList) result;

                            if (mBillType == 0) {
                                // The stored total lets loadNextPage tell when this month is used
                                // up.
                                mOutlayMap.put(mMonthDelta, orderEntityList.RecordCount);
                            }

                            // Turns the month delta into a month number that wraps across years.
                            // With mCurrentMonth 2 and mMonthDelta 3: (2 - 3 + 11) % 12 + 1 = 11.
                            mShowMonthTextView.setText(String.format("%2d%s",
                                    ((mCurrentMonth - mMonthDelta + 11) % 12 + 1), getString(R.string.month)));
                            setTotalMoneyText(mShowMoneyTextView, orderEntityList);

                            if (mBillAdapter != null) {
                                List<ProtocolData.OrderEntityList> datas = mBillAdapter.getData();

                                if (datas != null) {
                                    int count = datas.size();
                                    int i = 0;
                                    for (; i < count; i++) {
                                        // Groups are matched by the first seven characters of
                                        // their date (year and month) against the requested date.
                                        // A later page of the same month is appended to that
                                        // group's orders, not added as a new group.
                                        if (datas.get(i).OrdersDate.substring(0, 7).equals(mDateString.substring(0, 7))) {
                                            datas.get(i).Orders.addAll(orderEntityList.Orders);
                                            break;
                                        }
                                    }

                                    // No group matched, so this is a new month. It is appended,
                                    // and every group is collapsed before the new one is expanded
                                    // below.
                                    if (i == count) {
                                        datas.add(orderEntityList);

                                        for (int j = 0; j < mBillAdapter.getGroupCount(); j++) {
                                            ((ExpandableListView) mListView.getRefreshableView()).collapseGroup(j);
                                        }
                                    }

                                    mBillAdapter.notifyDataSetChanged();

                                    // Groups are appended in month-delta order, so the group for
                                    // delta d sits at index d as long as each earlier month added
                                    // one group.
                                    if (mBillAdapter.getGroupCount() > mMonthDelta) {
                                        ((ExpandableListView) mListView.getRefreshableView()).expandGroup(mMonthDelta);
                                    }
                                }
                            }
                        } else {
                            // Any result that is not an order list counts as a failure; onResume
                            // and the next pull then retry the same month and page.
                            mIsLoadDataSuccess = false;

                            ToastHelper.shortDefaultToast(R.string.msg_get_order_defeat);
                        }
                    }
                });

        // mBillType picks the request: 0 asks for one app's bills by AppID, anything else asks for
        // income. Both carry the same date, page size, page index and user fields.
        if (mBillType == 0) {
            AppBillRequestInfo requestInfo = new AppBillRequestInfo();
            requestInfo.Content.AppID = mBillData.AppID;
            requestInfo.Content.Date = date;
            requestInfo.Content.PageSize = mPerPageSize;
            requestInfo.Content.PageIndex = pageIndex;
            // An empty user id is sent as 0. A non-numeric one makes Long.parseLong throw
            // NumberFormatException.
            requestInfo.Content.UserID = !TextUtils.isEmpty(UserInfo.getInstance().mUserID) ?
                    Long.parseLong(UserInfo.getInstance().mUserID) : 0;

            PayRequestManager.getInstance().requestAppBillInfo(requestInfo, this);

        } else {

            IncomeRequestInfo requestInfo = new IncomeRequestInfo();
            requestInfo.Content.Date = date;
            requestInfo.Content.PageSize = mPerPageSize;
            requestInfo.Content.PageIndex = pageIndex;
            requestInfo.Content.UserID = !TextUtils.isEmpty(UserInfo.getInstance().mUserID) ?
                    Long.parseLong(UserInfo.getInstance().mUserID) : 0;

            PayRequestManager.getInstance().requestIncomeInfo(requestInfo, this);

        }
    }

    private void initEvent() {
        ((ExpandableListView) mListView.getRefreshableView()).setOnChildClickListener(mOnChildClickListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupExpandListener(mOnGroupExpandListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupCollapseListener(mOnGroupCollapseListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnScrollListener(mOnScrollListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupClickListener(mOnGroupClickListener);
        mTopShowItem.setOnClickListener(mOnTopShowItemClickListener);

        // A pull at the list end is the only trigger for fetching more pages or earlier months.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadNewData();
            }
        });

        // 当滚动到最后一行
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                ToastHelper.shortDefaultToast("加载完毕");
            }
        });
    }

    /**
     * The adapter gets an empty list that it holds by reference. getBillList later mutates the
     * same list through getData, and resetList clears it.
     */
    private void initListView() {
        mBillAdapter = new BillAdapter(this);
        ArrayList<ProtocolData.OrderEntityList> datas = new ArrayList<ProtocolData.OrderEntityList>();
        mBillAdapter.setData(datas);
        ((ExpandableListView) mListView.getRefreshableView()).setAdapter(mBillAdapter);

        if (mBillAdapter.getGroupCount() > 0) {
            ((ExpandableListView) mListView.getRefreshableView()).expandGroup(0);
        }

        resetList();
    }

    private void loadData() {
        updateList();
    }

    /**
     * After a success, advances to the next page or month. After a failure, rebuilds the date for
     * the current delta and re-requests the same page without advancing.
     */
    final void loadNewData() {
        if (mIsLoadDataSuccess) {
            loadNextPage();
        } else {
            mDateString = getMonthDateString(mMonthDelta);

            getBillList(mDateString, mPageIndex);
        }
    }

    /**
     * Returns 2 when the first visible row is the last child of its group, so the header must be
     * pushed up. Returns 0 when it is a collapsed group header, so the header hides. Returns 1
     * otherwise. These numbers match the PINNED_HEADER constants. An empty group counts one
     * placeholder child, so its last index is 0.
     */
    private int getShowItemState(int firstVisibleGroup, int firstVisibleChild) {
        int childLastIndex = mBillAdapter.getChildrenCount(firstVisibleGroup) - 1;

        if (firstVisibleChild == childLastIndex) {
            return 2;
        } else if ((firstVisibleChild == -1)
                && !((ExpandableListView) mListView.getRefreshableView()).isGroupExpanded(firstVisibleGroup)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Does nothing until a header view, an adapter and at least one group exist.
     */
    public void configureTopShowItem(int firstVisibleGroup, int firstVisibleChild) {
        if ((this.mTopShowItem == null) || (this.mBillAdapter == null) || (this.mBillAdapter.getGroupCount() == 0))
            return;

        switch (getShowItemState(firstVisibleGroup, firstVisibleChild)) {
            case 0:
                this.mTopShowItem.setVisibility(View.GONE);
                break;
            case 1:
                ((ViewGroup.MarginLayoutParams) mTopShowItem.getLayoutParams()).topMargin = 0;
                this.mTopShowItem.setVisibility(View.VISIBLE);
                break;
            case 2:
                View listFirstChild = ((ExpandableListView) mListView.getRefreshableView()).getChildAt(0);

                int topMargin = 0;

                int listChildBottom = listFirstChild.getBottom();
                int showViewHeight = this.mTopShowItem.getHeight();

                // Pushes the header up by the part of it that overlaps the first row. With a
                // header height of 60 and a row bottom of 25, topMargin becomes -35, so the next
                // group's header appears to slide it away.
                if (listChildBottom < showViewHeight) {
                    topMargin = listChildBottom - showViewHeight;
                }

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopShowItem
                        .getLayoutParams();

                layoutParams.topMargin = topMargin;

                mTopShowItem.setLayoutParams(layoutParams);
        }
    }

    private void updateList() {
        getBillList(mDateString, mPageIndex);
    }

    /**
     * Moves to the next page of the current month while earlier pages have not covered the stored
     * count. Example with a count of 45: from page 0, 20 > 45 is false, so page 1 is requested;
     * from page 1, page 2 is requested; from page 2, 60 > 45 is true, so the delta advances and
     * the page becomes -1, which the pre-increment below turns into 0.
     */
    private void loadNextPage() {
        Long outlayCount = mOutlayMap.get(mMonthDelta);

        if (outlayCount == null)
            outlayCount = 0L;

        // For income (mBillType not 0) no count is stored, so this is true on every call and each
        // pull jumps straight to the previous month.
        if ((mPageIndex + 1) * mPerPageSize > outlayCount) {
            mMonthDelta++;
            mPageIndex = -1;

            mDateString = getMonthDateString(mMonthDelta);
        }

        // Loading stops after three months back. Every later pull finds no count for delta 4 or
        // more, so the delta keeps rising and each pull only shows the done toast.
        if (mMonthDelta > 3) {
            mPageIndex = 0;
            mListView.onRefreshComplete();

            ToastHelper.shortDefaultToast(R.string.msg_outlay_information_done);

        } else {
            getBillList(mDateString, ++mPageIndex);
        }
    }

    /**
     * Builds the first-day timestamp for a month relative to the current year and month.
     * Calendar.add rolls the year, so month 1 with delta 2 gives month 11 of the previous year.
     */
    private String getMonthDateString(int monthDelta) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mCurrentYear, mCurrentMonth - 1, 1);
        calendar.add(Calendar.MONTH, -monthDelta);
        return String.format(Locale.US, "%04d-%02d-01 00:00:00", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);
    }

    private void resetList() {
        mBillAdapter.getData().clear();
        mPageIndex = 0;
        mDateString = "2013-11-01 00:00:00";
        mMonthDelta = 0;
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
        mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);

        // The delta was just set to 0, so this is the first day of the current month, the date the
        // first request in onCreate uses.
        mDateString = String.format(Locale.US, "%04d-%02d-01 00:00:00", mCurrentYear, mCurrentMonth - mMonthDelta);

        mExpandGroupPosition = -1;
        mIsExpanding = false;
        mIndicatorGroupHeight = 0;
    }

    /**
     * A zero RecordCount shows the "no outlay" or "no income" text. Otherwise it shows the type's
     * label, a full-width colon, and the matching total to two decimals, e.g. 12.5 becomes 12.50.
     * The list's group rows and the floating header both use it.
     */
    final void setTotalMoneyText(TextView tv, ProtocolData.OrderEntityList item) {
        if (item.RecordCount == 0) {
            if (mBillType == 0) {
                tv.setText(getString(R.string.msg_no_outlay));
            } else {
                tv.setText(getString(R.string.msg_no_income));
            }
        } else {
            tv.setText(String.format("%s：%.2f", (mBillType == 0 ? getString(R.string.outlay)
                            : getString(R.string.income)),
                    (mBillType == 0 ? item.TotalOutMoney : item.TotalInMoney)));
        }
    }

    private View.OnClickListener mOnTopShowItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Tapping the floating header toggles the group it currently represents; with -1 no
            // group is tracked and nothing happens.
            if (mExpandGroupPosition != -1) {

                boolean currentStatus = ((ExpandableListView) mListView.getRefreshableView())
                        .isGroupExpanded(mExpandGroupPosition);

                if (currentStatus) {
                    ((ExpandableListView) mListView.getRefreshableView()).collapseGroup(mExpandGroupPosition);
                } else {
                    ((ExpandableListView) mListView.getRefreshableView()).expandGroup(mExpandGroupPosition);
                }
            }
        }
    };

    /**
     * Records the expanded group and fills the header from it at once, so the header is right
     * before any scroll event arrives.
     */
    private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            mExpandGroupPosition = groupPosition;

            mTopShowItem.setVisibility(View.VISIBLE);
            mIsExpanding = true;

            if (mExpandGroupPosition != -1) {
                ProtocolData.OrderEntityList group = (ProtocolData.OrderEntityList) mBillAdapter
                        .getGroup(mExpandGroupPosition);

                // Characters 5 to 7 of the group date are the two month digits of a year-month-day
                // string.
                mShowMonthTextView.setText(group.OrdersDate.substring(5, 7) + getString(R.string.month));
                setTotalMoneyText(mShowMoneyTextView, group);
            }
        }

        ;
    };

    /**
     * Clears the tracked group, which also stops onScroll from repositioning the header until a
     * scroll puts a group back on top.
     */
    private ExpandableListView.OnGroupCollapseListener mOnGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {

        @Override
        public void onGroupCollapse(int groupPosition) {
            mExpandGroupPosition = -1;
            mIsExpanding = false;
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {

            // Finds the flat list row at the top-left pixel; -1 means no row there, e.g. over the
            // padding or an empty list.
            int position = view.pointToPosition(0, 0);

            if (position != -1) {

                long pos = ((ExpandableListView) mListView.getRefreshableView()).getExpandableListPosition(position);

                // getPackedPositionChild returns the child index here, despite the variable name,
                // and -1 when the top row is a group header. The next variable holds the group
                // index.
                int firstVisibleGroupPosition = ExpandableListView.getPackedPositionChild(pos);

                int firstVisibleItemPosition = ExpandableListView.getPackedPositionGroup(pos);

                // 在技术上可见的（计算第一项部分是可见的如果它扩展）
                if (firstVisibleGroupPosition == -1) {
                    // The top row is a group header, so its height is measured. The view index is
                    // the flat position minus the first visible position.
                    View firstVisibleItemView = ((ExpandableListView) mListView.getRefreshableView()).getChildAt(position
                            - ((ExpandableListView) mListView.getRefreshableView()).getFirstVisiblePosition());
                    mIndicatorGroupHeight = firstVisibleItemView.getHeight();

                }

                if (mIndicatorGroupHeight == 0) {
                    return;
                }

                // The header follows whichever group owns the top row, expanded or not.
                mExpandGroupPosition = firstVisibleItemPosition;

                if (mExpandGroupPosition != -1) {

                    ProtocolData.OrderEntityList group = (ProtocolData.OrderEntityList) mBillAdapter
                            .getGroup(mExpandGroupPosition);

                    mShowMonthTextView.setText(group.OrdersDate.substring(5, 7) + getString(R.string.month));
                    setTotalMoneyText(mShowMoneyTextView, group);
                }

            }

            // Uses firstVisibleItem rather than the pixel probe to pick the header state, and runs
            // only while a group is tracked.
            if (mExpandGroupPosition != -1) {
                long pos = ((ExpandableListView) mListView.getRefreshableView()).getExpandableListPosition(firstVisibleItem);

                int firstVisibleGroup = ExpandableListView.getPackedPositionGroup(pos);

                int firstVisibleChild = ExpandableListView.getPackedPositionChild(pos);

                configureTopShowItem(firstVisibleGroup, firstVisibleChild);
            }
        }
    };

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
                                    long id) {

            // Returns false so ExpandableListView still toggles the group by default and the
            // expand and collapse listeners fire.
            return false;
        }

        ;
    };

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                    int childPosition, long id) {
            Object child = mBillAdapter.getChild(groupPosition, childPosition);

            // The placeholder row of an empty month has no OrderEntity (getChild returns null), so
            // tapping it opens nothing.
            if (child instanceof ProtocolData.OrderEntity) {
                ProtocolData.OrderEntity orderEntity = (ProtocolData.OrderEntity) child;

                gotoBillDetail(orderEntity);
            }

            // Returns true to mark every child tap as handled.
            return true;
        }
    };

    final void gotoBillDetail(ProtocolData.OrderEntity orderEntity) {
        Intent intent = new Intent(this, BillDetailActivity.class);

        BillData billData = new BillData();
        // Copies the order into a fresh BillData, so the detail screen receives that object rather
        // than the list's order.
        billData.copy(orderEntity);

        intent.putExtra("billData", billData);

        startActivity(intent);
    }

    private void doPay(ProtocolData.OrderEntity orderEntity) {
        Deviceinfo.setContext(this);

        PayRequestInfo requestInfo = new PayRequestInfo();

        requestInfo.Content.UserID = 704458214;
        requestInfo.Content.UserName = "testuser";
        requestInfo.Content.MerchandiseID = 10000001;
        requestInfo.Content.MerchandiseName = "Test Goods";
        requestInfo.Content.CooperatorOrderSerial = "1000003230";
        requestInfo.Content.OrderMoney = "1.00";
        requestInfo.Content.ReturnUrl = "pay.example";
        requestInfo.Content.NotifyUrl = "pay.example";
        requestInfo.Content.ExtInfo = "sppay";
        requestInfo.Content.IPAddress = 19216801;
        requestInfo.Content.Remark = "pay";

        PayRequestManager.getInstance().requestPay(requestInfo, this);
    }

    private void gotoPay(ProtocolData.OrderEntity orderEntity) {
        Intent intent = new Intent(this, i91PayCenterActivity.class);
        intent.putExtra("payordernumber", orderEntity.OrderSerial);
        intent.putExtra("paymoney", String.valueOf(orderEntity.OrderMoney));
        intent.putExtra("paymerchandise", orderEntity.AppName);
        intent.putExtra("paymerchandiseid", orderEntity.ApplicationID);

        startActivity(intent);
    }

    /**
     * Adapts the shared month list: each group is one month's OrderEntityList and each child one
     * of its orders. An empty month shows one placeholder child.
     */
    public class BillAdapter extends BaseExpandableListAdapter {
        private List<ProtocolData.OrderEntityList> mMonthBillDatas;
        private Context mContext;

        public BillAdapter(Context context) {
            super();
            mContext = context;
        }

        public List<ProtocolData.OrderEntityList> getData() {
            return mMonthBillDatas;
        }

        public void setData(List<ProtocolData.OrderEntityList> monthBillDatas) {

            // Only the reference is replaced; the old list is neither cleared nor copied.
            if (mMonthBillDatas != null) {
                mMonthBillDatas = null;
            }

            mMonthBillDatas = monthBillDatas;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ProtocolData.OrderEntityList child;

            // Out-of-range groups, missing order lists and out-of-range children all yield null,
            // including the placeholder child of an empty month.
            if (mMonthBillDatas == null || mMonthBillDatas.size() <= groupPosition) {
                child = null;
            } else {
                child = mMonthBillDatas.get(groupPosition);
            }

            if (child != null) {
                if (child.Orders != null && child.Orders.size() > childPosition) {
                    return child.Orders.get(childPosition);
                }
            }

            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            View view;

            // An empty month renders the no-record layout for its one placeholder child.
            if (mMonthBillDatas.get(groupPosition).Orders.size() == 0) {
                view = convertView;

                // Recycled views carry a holder whose isNoRecord flag tells the two layouts apart;
                // a view of the wrong kind is dropped and re-inflated.
                if (view != null && !((ChildViewHolder) view.getTag()).isNoRecord) {
                    view = null;
                }

                if (view == null) {
                    view = View.inflate(mContext, R.layout.de_norecord_item, null);

                    ChildViewHolder holder = new ChildViewHolder();
                    holder.isNoRecord = true;

                    view.setTag(holder);
                }
            } else {
                view = convertView;

                if (view != null && ((ChildViewHolder) view.getTag()).isNoRecord) {
                    view = null;
                }

                ChildViewHolder holder = null;

                if (view == null) {
                    view = View.inflate(mContext, R.layout.app_bill_detail_item, null);

                    holder = new ChildViewHolder();
                    holder.Number = (TextView) view.findViewById(R.id.abi_number);
                    holder.Money = (TextView) view.findViewById(R.id.abi_money);
                    holder.Time = (TextView) view.findViewById(R.id.abi_time);
                    holder.Status = (TextView) view
                            .findViewById(R.id.abi_status);

                    view.setTag(holder);
                } else {
                    holder = (ChildViewHolder) view.getTag();
                }

                ProtocolData.OrderEntity child = (ProtocolData.OrderEntity) getChild(groupPosition, childPosition);
                holder.Number.setText(String.valueOf(child.OrderSerial));
                // The sign comes from the bill type: "+" for type 1 and "-" otherwise, followed by
                // the amount to two decimals.
                holder.Money.setText(String.format("%s%.2f",
                        ((1 == mBillType ? "+" : "-")), child.OrderMoney));
                holder.Time.setText(Utils.getTime(child.StartDateTime, AppBillDetailActivity.this));
                // A non-zero OrderStatus shows the success text in orange; zero shows the failure
                // text in green.
                holder.Status
                        .setText(child.OrderStatus != 0 ? R.string.order_status_pay_success
                                : R.string.order_status_pay_defeat);
                holder.Status.setTextColor(AppBillDetailActivity.this.getResources().getColor(
                        (child.OrderStatus != 0 ? R.color.main_orange : R.color.main_green)));
            }

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (mMonthBillDatas == null || mMonthBillDatas.size() <= groupPosition) {
                return 0;
            } else {
                if (mMonthBillDatas.get(groupPosition).Orders == null) {
                    return 0;
                } else {
                    int size = mMonthBillDatas.get(groupPosition).Orders.size();
                    // An empty order list counts as one row, so the placeholder has a slot; a null
                    // list counts as zero.
                    return size == 0 ? 1 : size;
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (mMonthBillDatas == null || mMonthBillDatas.size() <= groupPosition) {
                return null;
            }

            return mMonthBillDatas.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mMonthBillDatas != null ? mMonthBillDatas.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            ParentViewHolder groupHolder;
            View view = convertView;

            if (view == null) {
                view = View.inflate(mContext, R.layout.app_bill_group_item, null);

                groupHolder = new ParentViewHolder();
                groupHolder.Time = (TextView) view.findViewById(R.id.abgi_time);

                groupHolder.Income = (TextView) view
                        .findViewById(R.id.abgi_income);

                groupHolder.Outlay = (TextView) view
                        .findViewById(R.id.abgi_outlay);

                view.setTag(groupHolder);
            } else {
                groupHolder = (ParentViewHolder) view.getTag();
            }

            // Fills only the time and outlay views; the income view is looked up but never set
            // here.
            ProtocolData.OrderEntityList group = (ProtocolData.OrderEntityList) getGroup(groupPosition);
            groupHolder.Time.setText(Utils.getMonth(group.OrdersDate, AppBillDetailActivity.this));
            setTotalMoneyText(groupHolder.Outlay, group);

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift as months are appended, so they are not
            // reported as stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Holds the order-row text views, or only the isNoRecord flag for a placeholder row;
     * getChildView reads the flag before reusing a recycled view.
     */
    static class ChildViewHolder {

        TextView Number;

        TextView Money;

        TextView Time;

        TextView Status;

        boolean isNoRecord = false;
    }

    /**
     * Caches the group-row text views so a recycled group view skips findViewById.
     */
    static class ParentViewHolder {

        TextView Time;

        TextView Income;

        TextView Outlay;
    }
}
