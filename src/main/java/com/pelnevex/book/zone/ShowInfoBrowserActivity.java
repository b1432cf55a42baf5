/*
 * Displays a web page in an InnerWebView taken from a WebGroup pull-to-refresh container. The view
 * has JavaScript enabled, form and password saving off, network images blocked and a "thirdapp"
 * JavaScript interface. The inherited fromBookShop flag chooses between a bottom bar and an h5back
 * button, and decides whether DownloadHelper's action handler is attached.
 * ViewUtils.getCurrentKey() is saved in onPause, and onResume reloads through UrlLoadTask when
 * that key has changed or onNewIntent set needReload. A package-install broadcast receiver is
 * registered on demand and unregistered in onDestroy, with an AtomicBoolean tracking whether it is
 * currently registered.
 */
package com.pelnevex.book.zone;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseBrowserActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.LocalUrls;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.common.view.WebGroup.InnerWebView;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.web.WebSettingsHelper;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShowInfoBrowserActivity extends BaseBrowserActivity
{
    /**
     * Holds at most one pending load; loadUrlAsync cancels the previous task before starting a new
     * one.
     */
    private AsyncTask<String, Integer, Boolean> mCheckTask;
    InnerWebView                                mWebView;
    private DownloadHelper                      ndActionManager = null;

    // ----------- 功能:浏览器刷新相关成员
    private String lastResumeKey = null;
    /**
     * Compared with the second-to-last history entry in shouldSkipHistoryBack to decide whether
     * back should skip an error page.
     */
    String currentUrl = "";
    private boolean needReload = false;
    /**
     * Read from the "goto_recharge" extra; when true, onDestroy triggers ShuCheng's static
     * slide-menu refresh after the activity is torn down.
     */
    private boolean isFromrecharge = false;
    private View.OnClickListener bottomClickListener = new ShowInfoBrowserClickListener(this);
    Handler handler = new ShowInfoBrowserHandler(this);
    private final AtomicBoolean mReceiverRegistered = new AtomicBoolean(false);
    /**
     * Filled by putParam only while the receiver is registered.
     */
    final HashMap<String, String> mParams = new HashMap<String, String>();
    private final BroadcastReceiver mReceiver = new PackageInstallReceiver(this);

    /*
     * (non-Javadoc)
     * 
     * @see com.pelnevex.book.BaseBrowserActivity#onCreate(android .os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout and DownloadHelper are set up before super.onCreate, so the view hierarchy
        // and ndActionManager already exist when BaseBrowserActivity.onCreate runs.
        setContentView(R.layout.shuright_browser);
        TranslucentBarHelper.applyTopBar(this);
        TranslucentBarHelper.applyTopInset(findViewById(R.id.rl_browser_header));
        TranslucentBarHelper.applyBottomInset(findViewById(R.id.ll_bottom_lay));
        ndActionManager = new DownloadHelper(this);

        super.onCreate(savedInstanceState);
        WebGroup refreshView = (WebGroup) findViewById(R.id.webview_group);

        mWebView = refreshView.getInnerWebView();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebSettingsHelper.applyBaseSettings(settings);
        WebSettingsHelper.applyZoomSettings(settings);
        String cachePath = StoragePaths.getRootDir() + File.separator + "temp";
        WebSettingsHelper.applyCachePath(settings, cachePath);
        // Images from the network stay unloaded until something calls setBlockNetworkImage(false)
        // on these settings.
        settings.setBlockNetworkImage(true);

        SimpleWebClient webClient = new SimpleWebClient(this);
        if (fromBookShop)
        {
            webClient.setNdActionHandler(ndActionManager.getDownloadAction());
        }
        webClient.setWebClientListener(browserListener);
        mWebView.setWebViewClient(webClient);

        mWebView.setWebChromeClient(new ShowInfoChromeClient(this));
        mWebView.addJavascriptInterface(new com.pelnevex.book.thirdapp.ThirdAppStatus(this), "thirdapp");

        // 下载
        mWebView.setDownloadListener(downloadListener);

        mWebView.setOnLoadUrlListener(new ShowInfoBooleanProvider(this));

        // 加载界面
        try
        {
            String lastUrl = getLastUrl();
            if (lastUrl != null)
            {
                // Pages under the local root url and the bundled help page get pull-to-refresh
                // turned off.
                if (lastUrl.startsWith(LocalUrls.getRootUrl()) || lastUrl
                    .startsWith("file:///android_asset/help.htm"))
                {
                    refreshView.setRefreshEnable(false);
                }
                mWebView.loadUrl(lastUrl);
            }
        } catch (Exception e)
        {
            // Any exception while reading or loading the last url hides the web view instead of
            // letting onCreate fail.
            mWebView.setVisibility(View.GONE);
        }

        if (fromBookShop)
        {
            findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_bar).setOnClickListener(bottomClickListener);
            findViewById(R.id.h5back).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            findViewById(R.id.h5back).setVisibility(View.VISIBLE);
            findViewById(R.id.h5back).setOnClickListener(bottomClickListener);
        }
        // Sets 75 dp of left and right padding on the header title while keeping its existing top
        // and bottom padding.
        findViewById(R.id.headerText).setPadding(ViewUtils.dpToPx(75.0F), findViewById(R.id.headerText)
            .getPaddingTop(), ViewUtils.dpToPx(75.0F), findViewById(R.id.headerText)
            .getPaddingBottom());

        findViewById(R.id.common_back).setVisibility(View.VISIBLE);
        findViewById(R.id.common_back).setOnClickListener(bottomClickListener);

        currentUrl = getLastUrl();
        isFromrecharge = getIntent().getBooleanExtra("goto_recharge", false);
    }

    @Override
    public ActivityType getActivityType()
    {
        return ActivityType.info_browser;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        lastResumeKey = ViewUtils.getCurrentKey();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ndActionManager.hideDownloadTip();
        // Prefers an async reload of the current url, and falls back to WebView.reload when the
        // view reports no url.
        if (isNeedRefresh() && mWebView != null)
        {
            needReload = false;
            String url = mWebView.getUrl();
            if (!TextUtils.isEmpty(url))
            {
                loadUrlAsync(url);
            }
            else
            {
                mWebView.reload();
            }
        }
    }
    
    private void loadUrlAsync(String url)
    {
        // Cancelling with true may interrupt a running task. A new task is created each time
        // because an AsyncTask instance can only be executed once.
        if (null != mCheckTask && !mCheckTask.isCancelled())
        {
            mCheckTask.cancel(true);
        }
        mCheckTask = null;
        mCheckTask = new UrlLoadTask(this, url);
        mCheckTask.execute(url);
    }

    private boolean isNeedRefresh()
    {
        // && binds tighter than ||, so this reads (key set and different) or needReload. For
        // example, key "a" against current "b" gives true, while a null key with needReload false
        // gives false.
        return !TextUtils.isEmpty(lastResumeKey) && !lastResumeKey
            .equals(ViewUtils.getCurrentKey()) || needReload;
    }

    @Override
    public void onSkinChanged(boolean enable)
    {
        super.onSkinChanged(enable);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        ndActionManager.hideDownloadTip();
        setIntent(intent);

        // A new "code_visit_url" is loaded straight away. Otherwise, when a refresh is due, the
        // key is brought up to date and needReload alone carries the decision to the next
        // onResume.
        String newUrl = getIntent().getStringExtra("code_visit_url");
        if (!TextUtils.isEmpty(newUrl))
        {
            if (mWebView != null)
            {
                mWebView.loadUrl(newUrl);
            }
        }
        else if (isNeedRefresh())
        {
            lastResumeKey = ViewUtils.getCurrentKey();
            needReload = true;
        }
    }

    @Override
    protected final void prepareWebView()
    {}

    @Override
    protected final InnerWebView createWebView()
    {
        // Returns the same inner view that onCreate stores in mWebView, both taken from the
        // webview_group WebGroup.
        return ((WebGroup) findViewById(R.id.webview_group)).getInnerWebView();
    }

    @Override
    public ActionMessageHandler getNdActionHandler()
    {
        ActionMessageHandler ret = null;
        if (fromBookShop)
        {
            ret = ndActionManager.getDownloadAction();
        }
        return ret;
    }

    @Override
    protected final boolean shouldSkipHistoryBack(String host)
    {
        // Only applies when the host is a network-error page. It skips when history has two or
        // fewer entries, or when the entry before the current one equals currentUrl. For example,
        // with history [A, B, error] of size 3, index 1 is B, so a currentUrl of B gives true.
        if (isNetErrorPage(host))
        {
            WebBackForwardList bf = null;
            bf = mWebView.copyBackForwardList();
            if (bf.getSize() <= 2)
            {
                return true;
            }
            else
            {
                String lastUrl = "";
                if (bf != null && bf.getSize() > 1)
                {
                    lastUrl = bf.getItemAtIndex(bf.getSize() - 2).getUrl().toString();

                    if (currentUrl.equals(lastUrl))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back is intercepted only when the intent came from text search or the book shop,
                // and then behaves like a tap on common_back. Other back presses go to the base
                // class.
                if (getIntent().getBooleanExtra("code_text_search", false)
                    ||
                   getIntent().getBooleanExtra("from_book_shop", false) )
                {
                    findViewById(R.id.common_back).performClick();
                    processed = true;
                }

                break;
            // 退格键
            case KeyEvent.KEYCODE_DEL:
                // Delete key presses are always consumed, so the base class never receives them.
                processed = true;
                break;
        }

        if (processed)
        {
            return processed;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        // compareAndSet unregisters only a receiver that is registered, avoiding the
        // IllegalArgumentException Android throws for one that is not.
        if (mReceiverRegistered.compareAndSet(true, false))
        {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();

        if (isFromrecharge)
        {
            ShuCheng.refreshSlideMenuStatic();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.pelnevex.book.BaseBrowserActivity#isLoadingBlocked()
     */
    @Override
    protected final boolean isLoadingBlocked()
    {
        WebGroup group = (WebGroup) findViewById(R.id.webview_group);
        // Reports loading as blocked while the WebGroup's pull-to-refresh is active, and false if
        // the group is not found.
        return group != null ? group.isRefreshing() : false;
    }

    @Override
    protected final void resetWebViewState()
    {
        final WebGroup group = (WebGroup) findViewById(R.id.webview_group);
        if (null != group)
        {
            group.setHeaderViewRefresh(true);
        }
    }
    
    /**
     * @param currentUrl the currentUrl to set
     */
    /** One of the pages that this browser handles itself (a back from it goes back two steps). */
    static boolean isHomeUrl(String url)
    {
        return isSpecialUrl(url);
    }

    public final void setCurrentUrl(String currentUrl)
    {
        this.currentUrl = currentUrl;
    }
    
    /**
     * 重现加载页面内容
     */
    public final void reloadPage2()
    {
        // Same reload path as onResume, but unconditional and without touching needReload or
        // lastResumeKey.
        if (mWebView != null)
        {
            String url = mWebView.getUrl();
            if (!TextUtils.isEmpty(url))
            {
                loadUrlAsync(url);
            }
            else
            {
                mWebView.reload();
            }
        }
    }
    
    public final void registerDownloadReceiver()
    {
        if (mReceiverRegistered.compareAndSet(false, true))
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("htds.thirdapp.intent.action.DOWNLOAD_FINISH");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            filter.setPriority(1000);
            // Package installs are system broadcasts: a local registration never hears them.
            registerReceiver(mReceiver, filter);
        }
    }
    
    public final void putParam(String key, String value)
    {
        // Parameters offered while no receiver is registered are dropped.
        if (mReceiverRegistered.get())
        {
            mParams.put(key, value);
        }
    }
    
    public final void loadUrl(final String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // Empty urls are ignored, and nothing is loaded once the activity is finishing.
            if (!isFinishing())
            {
                mWebView.loadUrl(url);
            }
        }
    }
}
