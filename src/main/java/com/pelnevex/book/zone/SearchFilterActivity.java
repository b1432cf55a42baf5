/*
 * Shows a list of search filter groups, lets the user pick options, and returns the keyword and
 * the edited filter object to the caller as an activity result. onCreate reads a "keyword" query
 * parameter from the "url" extra, ignoring its case. It builds the list with a RefreshDispatcher
 * overlay for loading, error and empty states. It then uses a filter object passed under
 * "args_filter", or requests one through DataPullover when none was passed. Request results go to
 * SearchFilterDataCallback, and the click, retry and refresh listeners are all built with this
 * activity. That is why requestFilters, showRequestError, hideStateViews, resetFilters and
 * confirmFilters are package-private. resetFilters and confirmFilters do nothing while the list is
 * refreshing.
 */
package com.pelnevex.book.zone;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.OnDispatcherListener;
import com.pelnevex.book.common.view.OnRefreshListListener;
import com.pelnevex.book.common.view.RefreshDispatcher;
import com.pelnevex.book.common.view.RefreshListLayout;
import com.pelnevex.book.download.UrlQueryParser;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.zone.search.SearchFilterAdapter;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdSearchFilterData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchFilterActivity extends BaseActivity
{
    /**
     * Set once in onCreate from the url query. It stays null when the url has no such parameter,
     * and confirmFilters returns it under "args_keyword".
     */
    String                      keyword;                       // /搜索关键字
    /**
     * Set from the "args_filter" extra when that holds an NdSearchFilterData. When it is null,
     * onCreate issues a network request instead. resetFilters clears its selection flags in place,
     * and confirmFilters returns this same object.
     */
    NdSearchFilterData          filterData;
    RefreshDispatcher           dispatcher;
    RefreshListLayout           listLayout;
    View                        emptyView;
    TextView                    headerView;
    SearchFilterAdapter         adapter;
    private String              url;
    private DataPullover        requestManager;

    /**
     * Only read in showRequestError: a non-empty list means filters are already on screen, so a
     * failed request only shows a toast and leaves the list as it is.
     */
    ArrayList<NdSearchFilterData.SearchFilter>     searchFilters;

    /**
     * Each listener is created at field initialisation with a reference to this activity, which it
     * uses to call the package-private methods below.
     */
    private View.OnClickListener     clickListener     = new SearchFilterClickListener(this);
    private OnDispatcherListener dispatcherListener = new SearchFilterRetryListener(this);
    private OnRefreshListListener  refreshListener   = new SearchFilterRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_fitter);
        TranslucentBarHelper.applyTopBar(this);
        TranslucentBarHelper.applyTopInset(findViewById(R.id.fm_content));
        TranslucentBarHelper.applyBottomInset(findViewById(R.id.bottomView));
        // onDestroy releases and nulls this, and requestFilters checks for null, so a call after
        // destruction sends no request.
        requestManager = new DataPullover();
        adapter = new SearchFilterAdapter(this);

        Bundle argsBundle = getArgsBundle();
        // With no extras, url stays null and that null is passed on to parseQuery and to the later
        // request.
        url = argsBundle != null ? argsBundle.getString("url") : null;

        ContentValues contentValues = UrlQueryParser.parseQuery(url);
        String keywordValue = null;
        // Scans every query entry and lower-cases each key in the default locale before comparing,
        // so "Keyword" or "KEYWORD" also match. The first match wins. For example, a url ending in
        // "?KeyWord=abc" gives keyword "abc".
        if (!TextUtils.isEmpty("keyword") && contentValues != null && contentValues.size() > 0)
        {
            Set<Map.Entry<String, Object>> itemSet = contentValues.valueSet();
            if (itemSet != null)
            {
                for (Iterator<Map.Entry<String, Object>> iterator = itemSet.iterator(); iterator
                    .hasNext();)
                {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && entry.getKey().toLowerCase(Locale.getDefault())
                            .equals("keyword".toLowerCase(Locale.getDefault())))
                    {
                        keywordValue = entry.getValue().toString();
                        break;
                    }
                }
            }
        }
        keyword = keywordValue;

        ((TextView) findViewById(R.id.headerText)).setText(R.string.search_list_filter_title);
        ((TextView) findViewById(R.id.result_back)).setOnClickListener(clickListener);
        emptyView = findViewById(R.id.empty_screen);
        emptyView.setVisibility(View.GONE);
        findViewById(R.id.empty_screen_header).setOnClickListener(clickListener);
        findViewById(R.id.ok).setOnClickListener(clickListener);
        headerView = (TextView) View.inflate(this, R.layout.layout_search_list_header, null);
        // The overlay's content view is this layout with its tips text replaced by the
        // empty-filter message. showRequestError displays it when a non-network failure leaves no
        // filters.
        View dispatcherContent = View.inflate(this, R.layout.require_account_select, null);
        TextView tipsView = (TextView) dispatcherContent.findViewById(R.id.tips);
        tipsView.setText(R.string.search_list_filter_empty);
        dispatcher = new RefreshDispatcher(this);
        dispatcher.setOnDispatcherListener(dispatcherListener);
        // Starts invisible and is only made visible for loading, error or empty states;
        // hideStateViews hides it again.
        dispatcher.setVisibility(View.INVISIBLE);
        dispatcher.setContentView(dispatcherContent);
        listLayout = (RefreshListLayout) findViewById(R.id.listView);
        listLayout.setDivider(null);
        listLayout.setDividerHeight(0);
        listLayout.setOnRefreshListListener(refreshListener);
        listLayout.startLoading();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added over the list as a full-size child, so any overlay state covers the list
        // completely.
        listLayout.addView(dispatcher, flp);

        // 过滤条件列表
        Bundle args = getArgsBundle();
        if (args != null)
        {
            Serializable savedFilter = args.getSerializable("args_filter");
            // Guards against a different Serializable type stored under the same key, which would
            // otherwise fail the cast.
            if (savedFilter != null && savedFilter instanceof NdSearchFilterData)
            {
                filterData = (NdSearchFilterData) savedFilter;
            }
        }

        // No filter data was passed in, so the loading overlay is shown before the request is
        // sent.
        if (filterData == null)
        {
            if (dispatcher != null)
            {
                dispatcher.showLoading(true);
                dispatcher.setVisibility(View.VISIBLE);
            }
            requestFilters(0);
        }
        else
        {
            StyleHelper.parseActParam(url);
            // Passed-in data goes through the same callback a network result uses, with status 0,
            // so both paths render the same way.
            new SearchFilterDataCallback(this, 0).handleResult(filterData);
        }
    }

    private Bundle getArgsBundle()
    {
        Bundle args = null;
        Intent intent = getIntent();
        if (intent != null)
        {
            args = intent.getExtras();
        }
        return args;
    }

    /**
     * The act id parsed from the url is used both as the request id and inside the cache key,
     * which is built from the request type, that id and the result class. The status value is
     * handed unchanged to the callback.
     */
    final void requestFilters(int status)
    {
        if (requestManager != null)
        {
            int actId = StyleHelper.parseActParam(url);
            int resultID = actId;
            String cacheKey = DataPullover.buildCacheKey(RequestType.ACT, resultID, null, null, NdSearchFilterData.class);
            requestManager.pullData(RequestType.ACT, resultID, UrlUtil.normalizeUrl(url), NdSearchFilterData.class, null, cacheKey, new SearchFilterDataCallback(this, status), false);
        }
    }

    /**
     * Chooses among three outcomes. A network error shows the overlay's error view plus a toast.
     * Other failures with filters already shown give only a toast. Other failures with nothing
     * shown display the empty-filter content in the overlay.
     */
    void showRequestError(boolean networkError)
    {
        if (networkError)
        {
            if (dispatcher != null)
            {
                dispatcher.showError();
                dispatcher.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(R.string.request_failed);
        }
        else if (searchFilters != null && !searchFilters.isEmpty())
        {
            ToastUtil.showToast(R.string.request_failed);
        }
        else if (dispatcher != null)
        {
            dispatcher.showContent();
            dispatcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears all three overlay states and stops the list's refresh indicator, returning the screen
     * to the plain list.
     */
    void hideStateViews()
    {
        if (dispatcher != null)
        {
            dispatcher.hideError();
            dispatcher.hideContent();
            dispatcher.hideLoading();
            dispatcher.setVisibility(View.INVISIBLE);
        }
        if (listLayout != null)
        {
            listLayout.stopLoading();
        }
    }

    /**
     * Used as a guard by resetFilters and confirmFilters, so selections are neither cleared nor
     * returned while data is reloading.
     */
    final boolean isListLoading()
    {
        return listLayout != null && listLayout.isRefreshing();
    }

    // 清除所有已选的过滤条件
    void resetFilters()
    {
        // Walks every group and clears each selected option. Multi-select groups are scanned to
        // the end, while RADIO groups stop at their first selected option. The adapter is then
        // notified once, after all changes are made.
        if (!isListLoading() && filterData != null && adapter != null)
        {
            ArrayList<NdSearchFilterData.SearchFilter> filters = filterData.searchFilters;
            if (filters != null && !filters.isEmpty())
            {
                int size = filters.size();
                for (int i = 0; i < size; i++)
                {
                    NdSearchFilterData.SearchFilter filter = filters.get(i);
                    if (filter != null)
                    {
                        ArrayList<NdSearchFilterData.SearchFilterInfo> infos = filter.searchFilterInfos;
                        if (infos != null && !infos.isEmpty())
                        {
                            int infoSize = infos.size();
                            for (int j = 0; j < infoSize; j++)
                            {
                                NdSearchFilterData.SearchFilterInfo info = infos.get(j);
                                if (info != null && info.isSelected)
                                {
                                    info.isSelected = false;
                                    // 单选只会有一个选中项
                                    if (filter.selectModel == NdDataConst.SelectModel.RADIO)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 返回关键字与过滤条件
    void confirmFilters()
    {
        if (!isListLoading())
        {
            // With no filter data loaded, the activity finishes without calling setResult, so the
            // caller gets Android's default RESULT_CANCELED.
            if (filterData != null)
            {
                Intent intent = new Intent();
                intent.putExtra("args_keyword", keyword);
                // Uses the same "args_filter" key that onCreate reads, so a caller can pass this
                // object back to reopen the screen with its selections kept.
                intent.putExtra("args_filter", filterData);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onSkinChanged(boolean enable)
    {
        super.onSkinChanged(enable);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (requestManager != null)
        {
            // Released before super.onDestroy, and nulled so requestFilters ignores any later
            // call.
            requestManager.release();
            requestManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed = false;
        switch (keyCode)
        {
            // 返回
            case KeyEvent.KEYCODE_BACK:
                // Back always finishes without setting a result, so the selections are not
                // returned unless confirmFilters ran first.
                processed = true;
                finish();
                break;
        }

        return processed || super.onKeyDown(keyCode, event);
    }
}
