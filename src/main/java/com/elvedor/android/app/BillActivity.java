/*
 * Shows the user's bills as an expandable list with one group per month, either outlay (type 0) or
 * income (type 1). getBillList registers a response callback on the shared handler and then sends
 * a paged request for the month in mDateString. The callback records that month's record count and
 * merges the orders into the matching month group, or appends a new group. Pulling from the list
 * end calls loadNewData, which pages forward and steps back a month at a time, up to three months
 * back. Scroll and expand events keep the pinned month header (mTopShowItem) in step with the
 * group at the top.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.OrderEntity;
import com.elvedor.android.protocol.ProtocolData.OrderEntityList;
import com.elvedor.android.protocol.bill.BillData;
import com.elvedor.android.protocol.base.ResponseHandler.OnGetBillListener;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.pay.BillRequestInfo;
import com.elvedor.android.protocol.pay.BillRequestInfo.BillRequestContent;
import com.elvedor.android.protocol.pay.IncomeRequestInfo;
import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 账单
 */
public class BillActivity extends BaseActivity {

    /**
     * When true at onResume, the screen rebuilds its views and reloads from the first page;
     * onCreate and onResume set it back to false after reloading.
     */
    public static boolean mDataCleared = false;

    /**
     * Sent as the request page size, and used by loadNextPage to judge whether a month has more
     * pages.
     */
    private static final int mPerPageSize = 20;

    private int mBillPageIndex = 0;
    private int mIncomePageIndex = 0;

    PullToRefreshExpandableListView mListView;
    BillAdapter mBillAdapter;

    /**
     * Zero-based page of the month in mDateString that was last requested.
     */
    private int mPageIndex = 0;
    /**
     * Month being requested, formatted "yyyy-MM-01 00:00:00"; its first seven characters are
     * matched against group dates when a response arrives.
     */
    String mDateString = "";
    /**
     * 0 selects outlay requests and texts, 1 selects income.
     */
    int mBillType = 0;

    /**
     * Arrow icons for the title, loaded once and given bounds because setCompoundDrawables draws
     * nothing without them.
     */
    private Drawable mTitleDownDrawable = null;
    private Drawable mTitleUpDrawable = null;

    /**
     * Pinned header laid over the list, showing the month and total of the group at the top.
     */
    View mTopShowItem;
    TextView mShowMoneyTextView;
    TextView mShowMonthTextView;

    /**
     * Record count per month offset (key is mMonthDelta), kept separately for outlay and income;
     * loadNextPage reads it to know when a month is exhausted.
     */
    Map<Integer, Long> mOutlayMap = new HashMap<Integer, Long>();
    Map<Integer, Long> mIncomeMap = new HashMap<Integer, Long>();

    /**
     * How many months before the current month are being loaded; 0 is the current month.
     */
    int mMonthDelta = 0;

    /**
     * Current month (1 to 12) and year; resetList sets both from the calendar before the first
     * request, so the initial year is overwritten.
     */
    int mCurrentMonth = 0;
    private int mCurrentYear = 2013;

    /**
     * initView builds the adapter and resets the month state before initEvent attaches listeners
     * and updateList sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        initView();
        initEvent();
        updateList();
        mDataCleared = false;
    }

    /**
     * A rebuild after a clear starts again from the current month; otherwise, if the last response
     * failed, loadNewData retries the same page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDataCleared) {
            initView();
            initEvent();
            updateList();
            mDataCleared = false;
        } else {// 之前上次加载数据失败
            if (!mIsLoadDataSuccess) {
                loadNewData();
            }
        }
    }

    /**
     * initialize views
     */
    private void initView() {
        // Removing the group indicator hides the default expand arrow. PULL_FROM_END makes a pull
        // at the bottom start the "load more" refresh.
        mListView = (PullToRefreshExpandableListView) findViewById(R.id.elv_bills);
        ((ExpandableListView) mListView.getRefreshableView()).setGroupIndicator(null);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mTopShowItem = findViewById(R.id.ll_top_show_item);
        mShowMoneyTextView = (TextView) mTopShowItem.findViewById(R.id.tv_bill_top_outlay);
        mShowMonthTextView = (TextView) mTopShowItem.findViewById(R.id.tv_bill_top_month);
        // Stays hidden until a group expands.
        mTopShowItem.setVisibility(View.GONE);

        initTitle();
        initListView();
    }

    private void initTitle() {
        getTitleTextView();

        if (mTitleDownDrawable == null) {
            mTitleDownDrawable = getResources().getDrawable(R.drawable.btn_arrow_down);
            mTitleDownDrawable.setBounds(0, 0, mTitleDownDrawable.getMinimumWidth(), mTitleDownDrawable.getMinimumHeight());
        }

        if (mTitleUpDrawable == null) {
            mTitleUpDrawable = getResources().getDrawable(R.drawable.btn_arrow_up);
            mTitleUpDrawable.setBounds(0, 0, mTitleUpDrawable.getMinimumWidth(), mTitleUpDrawable.getMinimumHeight());
        }

        // Arrow and click handling are added only when the base class provides a title view.
        if (mTitleTextView != null) {
            mTitleTextView.setCompoundDrawables(null, null, mTitleDownDrawable, null);
            mTitleTextView.setOnClickListener(mTitleClickListener);
            updateTitle();
        }
    }

    /**
     * Any type other than 0 or 1 leaves the title as it was.
     */
    private void updateTitle() {
        switch (mBillType) {
        case 1: {
            setTitle(getString(R.string.title_activity_bill_income_list));
        }
            break;
        case 0: {
            setTitle(getString(R.string.title_activity_bill_outlay_list));
        }
            break;
        default:
            break;
        }
    }

    /**
     * Opens the type chooser with the current type; its answer comes back to onActivityResult
     * under REQUEST_BILL_TYPE_CHOOSE.
     */
    private android.view.View.OnClickListener mTitleClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(BillActivity.this, BillTypeChooseActivity.class);
            intent.putExtra("billType", mBillType);
            startActivityForResult(intent, REQUEST_BILL_TYPE_CHOOSE);

            // The SDK string is parsed as an integer, and the slide animation is applied only
            // above API level 5.
            if (Integer.valueOf(android.os.Build.VERSION.SDK) > 5) {
                overridePendingTransition(R.anim.bill_in_from_top, R.anim.bill_out_to_bottom);
            }
        }
    };

    /**
     * Tapping the pinned header toggles the group whose month it shows; it does nothing when no
     * group is recorded (-1).
     */
    private android.view.View.OnClickListener mOnTopShowItemClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mExpandGroupPosition != -1) {
                if (((ExpandableListView) mListView.getRefreshableView()).isGroupExpanded(mExpandGroupPosition)) {
                    ((ExpandableListView) mListView.getRefreshableView()).collapseGroup(mExpandGroupPosition);
                } else {
                    ((ExpandableListView) mListView.getRefreshableView()).expandGroup(mExpandGroupPosition);
                }
            }
        }
    };

    /**
     * Records the expanded group and fills the header. substring(5, 7) takes the month field of a
     * "yyyy-MM-..." date; "yyyy-11-01 ..." gives "11".
     */
    private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            mExpandGroupPosition = groupPosition;
            mTopShowItem.setVisibility(View.VISIBLE);
            mIsExpanding = true;

            if (mExpandGroupPosition != -1) {
                ProtocolData.OrderEntityList billList = (ProtocolData.OrderEntityList) mBillAdapter.getGroup(mExpandGroupPosition);

                mShowMonthTextView.setText(new StringBuilder(String.valueOf(billList.OrdersDate.substring(5, 7))).append(getString(R.string.time_month)).toString());
                setTotalMoneyText(mShowMoneyTextView, billList);
            }
        }
    };

    /**
     * -1 tells onScroll not to position the header.
     */
    private ExpandableListView.OnGroupCollapseListener mOnGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            mExpandGroupPosition = -1;
            mIsExpanding = false;
        }
    };

    /**
     * Group whose month the header shows, or -1 for none.
     */
    int mExpandGroupPosition = -1;

    boolean mIsExpanding = false;
    int mVisibleItemCount;
    int mVisibleLastIndex;
    /**
     * Height of a group row measured at the top of the list; onScroll does nothing more until it
     * is non-zero.
     */
    int mIndicatorGroupHeight = 0;

    /**
     * Outcome of the last response: true makes loadNewData advance, false makes it retry the same
     * page.
     */
    boolean mIsLoadDataSuccess = true;

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Subtracting one and adding one cancel, so the target is the child count of the first
            // group; reaching it while idle only writes a log line.
            int itemsLastIndex = mBillAdapter.getChildrenCount(0);
            int lastIndex = itemsLastIndex - 1 + 1;

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                if (mVisibleLastIndex == lastIndex) {
                    Log.e("LOADMORE", "loading...");
                }
            }
        }

        // Keeps the header in step with scrolling. pointToPosition(0, 0) finds the row under the
        // top-left corner, and the packed position tells whether it is a group row or a child row.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mVisibleItemCount = visibleItemCount;
            mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;

            int position = view.pointToPosition(0, 0);
            if (position != AdapterView.INVALID_POSITION) {
                long pos = ((ExpandableListView) mListView.getRefreshableView()).getExpandableListPosition(position);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);

                // A group row at the top gives the height later used as the guard below.
                if (childPos == AdapterView.INVALID_POSITION) {
                    View groupView = ((ExpandableListView) mListView.getRefreshableView()).getChildAt(position - ((ExpandableListView) mListView.getRefreshableView()).getFirstVisiblePosition());
                    mIndicatorGroupHeight = groupView.getHeight();
                }

                if (mIndicatorGroupHeight == 0) {
                    return;
                }

                // The header takes on whichever group sits at the top, expanded or not.
                mExpandGroupPosition = groupPos;
                if (mExpandGroupPosition != -1) {
                    ProtocolData.OrderEntityList billList = (ProtocolData.OrderEntityList) mBillAdapter.getGroup(mExpandGroupPosition);

                    mShowMonthTextView.setText(new StringBuilder(String.valueOf(billList.OrdersDate.substring(5, 7))).append(getString(R.string.time_month)).toString());
                    setTotalMoneyText(mShowMoneyTextView, billList);
                }
            }

            // Positions the header using the first visible item, so the last child of a group can
            // push it up.
            if (mExpandGroupPosition != -1) {
                long pos = ((ExpandableListView) mListView.getRefreshableView()).getExpandableListPosition(firstVisibleItem);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);

                configureTopShowItem(groupPos, childPos);
            }
        }
    };

    /**
     * Returning false keeps the list's own expand and collapse on group taps.
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    };

    /**
     * The adapter tags the icon with its OrderEntity. Outlay bills open AppBillDetailActivity and
     * income bills open BillDetailActivity; a view without a tag is ignored.
     */
    View.OnClickListener mIconOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ProtocolData.OrderEntity bill = (ProtocolData.OrderEntity) view.getTag();
            if (bill != null) {
                if (mBillType == 0) {
                    BillData billData = new BillData();
                    billData.copy(bill);
                    Intent intent = new Intent(BillActivity.this, AppBillDetailActivity.class);
                    intent.putExtra("billData", billData);
                    startActivity(intent);
                } else {
                    gotoBillDetail(bill);
                }
            }
        }
    };

    /**
     * Passes the order number, amount (as text), app name and application ID to the pay screen.
     */
    private void gotoPay(ProtocolData.OrderEntity billData) {
        Intent intent = new Intent(this, i91PayCenterActivity.class);
        intent.putExtra("payordernumber", billData.OrderSerial);
        intent.putExtra("paymoney", String.valueOf(billData.OrderMoney));
        intent.putExtra("paymerchandise", billData.AppName);
        intent.putExtra("paymerchandiseid", billData.ApplicationID);
        startActivity(intent);
    }

    /**
     * Copies the order into a BillData so it can travel as an intent extra.
     */
    final void gotoBillDetail(ProtocolData.OrderEntity b) {
        Intent intent = new Intent(this, BillDetailActivity.class);
        BillData billData = new BillData();
        billData.copy(b);
        intent.putExtra("billData", billData);
        startActivity(intent);
    }

    /**
     * 列表项点击事件
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        // The placeholder row of an empty month has no OrderEntity (getChild returns null), so
        // tapping it opens nothing. Returning true consumes every child click.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Object data = mBillAdapter.getChild(groupPosition, childPosition);

            if (data instanceof ProtocolData.OrderEntity) {
                ProtocolData.OrderEntity bill = (ProtocolData.OrderEntity) data;

                gotoBillDetail(bill);
            }

            return true;
        }
    };

    /**
     * initialize events
     */
    private void initEvent() {
        ((ExpandableListView) mListView.getRefreshableView()).setOnChildClickListener(mOnChildClickListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupExpandListener(this.mOnGroupExpandListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupCollapseListener(this.mOnGroupCollapseListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnScrollListener(mOnScrollListener);
        ((ExpandableListView) mListView.getRefreshableView()).setOnGroupClickListener(this.mOnGroupClickListener);

        mTopShowItem.setOnClickListener(mOnTopShowItemClickListener);

        // A pull at the list end loads the next page or an earlier month.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadNewData();
            }
        });

        // Shows a short "loading finished" toast whenever the last item comes into view.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				ToastHelper.shortDefaultToast("加载完毕");
			}
		});
    }

    /**
     * Starts with an empty group list, so the expandGroup branch does not run here. resetList then
     * clears that same list and sets the starting month.
     */
    private void initListView() {
        mBillAdapter = new BillAdapter(this, this);
        ArrayList<ProtocolData.OrderEntityList> list = new ArrayList<ProtocolData.OrderEntityList>();
        mBillAdapter.setData(list);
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
     * Steps back mMonthDelta months and wraps across years. For example, month 2 with delta 3
     * gives -1, which becomes month 11 of the previous year.
     */
    private String getMonthDateString() {
        int month = mCurrentMonth - mMonthDelta;
        int year = mCurrentYear;
        while (month < 1) {
            month += 12;
            year--;
        }
        return String.format(Locale.US, "%04d-%02d-01 00:00:00", year, month);
    }

    /**
     * Header states returned by getShowItemState and handled by configureTopShowItem.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * Decides how the pinned month header is shown for the given list position.
     */
    private int getShowItemState(int groupPosition, int childPosition) {
        // The last child of a group (an empty month's placeholder counts as one) lets the next
        // group push the header up; a collapsed group's own row hides it; anything else shows it
        // at rest.
        if (childPosition == mBillAdapter.getChildrenCount(groupPosition) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !((ExpandableListView) mListView.getRefreshableView())
                    .isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    /**
     * Finds the row at y = mIndicatorGroupHeight. If it belongs to a different group than the
     * header, the result is that row's top; otherwise it is the measured group height.
     */
    private int calculate() {
        int firstVisibleChildHeight = this.mIndicatorGroupHeight;
        int position = ((ExpandableListView) mListView.getRefreshableView()).pointToPosition(0,
                this.mIndicatorGroupHeight);
        if (position != -1) {
            long pos = ((ExpandableListView) mListView.getRefreshableView()).getExpandableListPosition(position);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);

            if (groupPos != this.mExpandGroupPosition) {
                View firstVisibleChild = ((ExpandableListView) mListView.getRefreshableView())
                        .getChildAt(position - ((ExpandableListView) mListView.getRefreshableView()).getFirstVisiblePosition());
                if (firstVisibleChild != null) {
                    firstVisibleChildHeight = firstVisibleChild.getTop();
                }
            }
        }

        return firstVisibleChildHeight;
    }

    /**
     * Does nothing until the header view exists and the adapter has at least one group.
     */
    public void configureTopShowItem(int groupPosition, int childPosition) {
        if (mTopShowItem == null || mBillAdapter == null || mBillAdapter.getGroupCount() == 0) {
            return;
        }

        int state = this.getShowItemState(groupPosition, childPosition);
        switch (state) {
        case PINNED_HEADER_GONE: {
            mTopShowItem.setVisibility(View.GONE);
        }
            break;

        // Resets the margin that a previous push-up left.
        case PINNED_HEADER_VISIBLE: {
            int showItemMargin = 0;
            ((ViewGroup.MarginLayoutParams) mTopShowItem.getLayoutParams()).topMargin = showItemMargin;
            mTopShowItem.setVisibility(View.VISIBLE);
        }
            break;

        case PINNED_HEADER_PUSHED_UP: {
            // If the first visible row's bottom is above the header's height, a negative top
            // margin slides the header up by the difference; bottom 30 against height 50 gives
            // -20.
            int firstVisibleChildBottom = ((ExpandableListView) mListView.getRefreshableView()).getChildAt(0).getBottom();
            int topShowItemHeight = mTopShowItem.getHeight();

            int showItemMargin = 0;
            if (firstVisibleChildBottom < topShowItemHeight) {
                showItemMargin = firstVisibleChildBottom - topShowItemHeight;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopShowItem.getLayoutParams();
            params.topMargin = showItemMargin;
            mTopShowItem.setLayoutParams(params);
        }
            break;
        }
    }

    /**
     * Requests the current month and page again without advancing either.
     */
    private void updateList() {
        getBillList(mDateString, mPageIndex);
    }

    /**
     * load new data
     */
    final void loadNewData() {
        // After a failure the month string is rebuilt from mMonthDelta and the same page is
        // requested again; otherwise paging moves forward.
        if (mIsLoadDataSuccess) {
            {
                loadNextPage();
            }
        } else {
            mDateString = getMonthDateString();
            getBillList(mDateString, mPageIndex);
        }
    }

    /**
     * load next page
     */
    private void loadNextPage() {
        // Record count already received for the current month and type, or 0 if that month has not
        // been loaded.
        long countOfMonth = (mBillType == 1 ? mIncomeMap.get(mMonthDelta)
                : mOutlayMap.get(mMonthDelta)) == null ? 0 : (mBillType == 1 ? mIncomeMap
                .get(mMonthDelta) : mOutlayMap.get(mMonthDelta));
        // With 45 records, page 0 gives 20 ≤ 45, so page 1 is fetched. At page 2, 60 > 45, so the
        // loader moves one month back and sets page -1, which the pre-increment below turns into
        // page 0.
        if ((mPageIndex + 1) * mPerPageSize > countOfMonth) {
            mMonthDelta++;
            mPageIndex = -1;

            mDateString = getMonthDateString();
        }

        // Offsets 0 to 3 can load. Past that the spinner must be stopped here, because no response
        // will arrive; later pulls keep reaching this branch.
        if (mMonthDelta > 3) {// look back at most 3 months
            mPageIndex = 0;
            mListView.onRefreshComplete();
            ToastHelper.shortDefaultToast(R.string.bill_max_months);
        } else {
            getBillList(mDateString, ++mPageIndex);
        }
    }

    /**
     * reset list
     */
    private void resetList() {
        // Clears the adapter's own list in place, so the adapter sees the empty state.
        mBillAdapter.getData().clear();

        mPageIndex = 0;
        mDateString = "2013-11-01 00:00:00";

        mMonthDelta = 0;
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12.
        mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
        mDateString = String.format(Locale.US, "%04d-%02d-01 00:00:00", mCurrentYear,
                mCurrentMonth - mMonthDelta);

        // Clears the header tracking, because the groups it referred to are gone.
        mExpandGroupPosition = -1;
        mIsExpanding = false;
        mIndicatorGroupHeight = 0;
    }

    /**
     * A month with zero records shows the type's "none this month" text. Otherwise it shows the
     * type's label and the total with two decimals, formatted in the default locale.
     */
    final void setTotalMoneyText(TextView textView, ProtocolData.OrderEntityList billList) {
        if (billList.RecordCount == 0) {
            if (mBillType == 0) {
                textView.setText(getString(R.string.bill_in_this_month_null));
            } else {
                textView.setText(getString(R.string.income_in_this_month_null));
            }
        } else {
            String moneyTxt = String.format("%s：%.2f",
                    mBillType == 0 ? getString(R.string.bills_total_outlay) : getString(R.string.bills_total_income),
                    mBillType == 0 ? billList.TotalOutMoney : billList.TotalInMoney);

            textView.setText(moneyTxt);
        }
    }

    private static final int REQUEST_BILL_TYPE_CHOOSE = 9110;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContextUtil.setContext(this);

        switch (requestCode) {
        case REQUEST_BILL_TYPE_CHOOSE: {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Falls back to the current type, so a result without the extra changes
                    // nothing.
                    int billType = data.getIntExtra("billType", mBillType);
                    if (mBillType != billType) {
                        switchBillType(billType);
                    }
                }
            }
        }
            break;

        default:
            break;
        }
    }

    /**
     * The type is set first so that the title, the reset and the new request all use it.
     */
    private void switchBillType(int billType) {
        this.mBillType = billType;
        updateTitle();
        resetList();
        updateList();
    }

    /**
     * The callback is registered before the request is sent, so the response reaches this screen.
     * Loading and the pull spinner are ended for both success and failure.
     */
    private void getBillList(String dateTime, int pageIndex) {
        showLoading();
        LoginResponseManager.getInstance().getResponseHandler()
                .setOnGetBillListener(new ResponseHandler.OnGetBillListener() {
                    @Override
                    public void onResult(Object result) {
                        hideLoading();
                        mListView.onRefreshComplete();

                        // The record count is stored under mMonthDelta as it stands when the
                        // response arrives.
                        if (result instanceof ProtocolData.OrderEntityList) {
                            mIsLoadDataSuccess = true;
                            ProtocolData.OrderEntityList billList = (ProtocolData.OrderEntityList) result;
                            if (mBillType == 0) {
                                mOutlayMap
                                        .put(mMonthDelta, billList.RecordCount);
                            } else {
                                mIncomeMap
                                        .put(mMonthDelta, billList.RecordCount);
                            }

                            // Derives the month from the offset: current month 2 with delta 3
                            // gives (2 - 3 + 11) % 12 + 1 = 11. %2d pads single digits with a
                            // space.
                            mShowMonthTextView
                                    .setText(String.format(
                                            "%2d%s",
                                            (mCurrentMonth - mMonthDelta + 11) % 12 + 1,
                                            getString(R.string.time_month)));
                            setTotalMoneyText(mShowMoneyTextView, billList);
                            if (mBillAdapter != null) {
                                List<ProtocolData.OrderEntityList> list = mBillAdapter
                                        .getData();
                                if (list != null) {
                                    int size = list.size();
                                    int finded = 0;
                                    for (finded = 0; finded < size; finded++) {
                                        // Orders for a month already shown are appended to that
                                        // group, so later pages extend it.
                                        if (list.get(finded).OrdersDate
                                                .substring(0, 7).equals(
                                                        mDateString
                                                                .substring(0, 7))) {
                                            list.get(finded).Orders
                                                    .addAll(billList.Orders);
                                            break;
                                        }
                                    }

                                    // A new month becomes a new group, and all groups collapse
                                    // before one is expanded below.
                                    if (finded == size) {// it not been found
                                        list.add(billList);
                                        for (int i = 0; i < mBillAdapter.getGroupCount(); i++) {
                                            ((ExpandableListView) mListView
                                                    .getRefreshableView())
                                                    .collapseGroup(i);
                                        }
                                    }
                                    mBillAdapter.notifyDataSetChanged();
                                    // Months load in order from offset 0, and each new month
                                    // appends one group, so index mMonthDelta normally holds the
                                    // month just loaded.
                                    if (mBillAdapter.getGroupCount() > mMonthDelta) {
                                        ((ExpandableListView) mListView
                                                .getRefreshableView())
                                                .expandGroup(mMonthDelta);
                                    }
                                }
                            }
                        } else {
                            // Marks the failure so that the next pull, or onResume, retries the
                            // same page.
                            mIsLoadDataSuccess = false;
                            ToastHelper.shortDefaultToast(R.string.network_err);
                        }
                    }
                });

        // Outlay uses BillRequestInfo and income uses IncomeRequestInfo, whose Content is filled
        // through the same BillRequestContent fields. An empty user ID is sent as 0.
        if (mBillType == 0) {
            BillRequestInfo request = new BillRequestInfo();
            ((BillRequestInfo.BillRequestContent) request.Content).Date = dateTime;
            ((BillRequestInfo.BillRequestContent) request.Content).PageSize = mPerPageSize;
            ((BillRequestInfo.BillRequestContent) request.Content).PageIndex = pageIndex;
            ((BillRequestInfo.BillRequestContent) request.Content).UserID = TextUtils.isEmpty(UserInfo.getInstance().mUserID) ? 0
                    : Long.parseLong(UserInfo.getInstance().mUserID);
            PayRequestManager.getInstance().requestBillInfo(request, this);
        } else {
            IncomeRequestInfo request = new IncomeRequestInfo();
            ((BillRequestInfo.BillRequestContent) request.Content).Date = dateTime;
            ((BillRequestInfo.BillRequestContent) request.Content).PageSize = mPerPageSize;
            ((BillRequestInfo.BillRequestContent) request.Content).PageIndex = pageIndex;
            ((BillRequestInfo.BillRequestContent) request.Content).UserID = TextUtils.isEmpty(UserInfo.getInstance().mUserID) ? 0
                    : Long.parseLong(UserInfo.getInstance().mUserID);
            PayRequestManager.getInstance().requestIncomeInfo(request, this);
        }

    }

}
