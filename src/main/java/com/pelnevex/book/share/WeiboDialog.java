/*
 * Translucent dialog that hosts a WebView for an account authorization page and hands the result
 * to an AuthListener. onCreate hides the caller's waiting view, builds the layout and loads the
 * url, passing the dialog itself to WeiboWebViewClient and WeiboDialogChromeClient. The toolbar
 * variant adds a header with a close button and lets back walk the web history until initialUrl;
 * the plain variant closes on back. parseAuthResult reads token fields from a redirect fragment,
 * saves them in TencentPrefs and reports them to the callback before closing through
 * destroyWebView.
 */
package com.pelnevex.book.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.share.account.AuthListener;
import com.pelnevex.book.share.tencent.TencentAuthInfo;
import com.pelnevex.book.share.tencent.TencentPrefs;
import com.pelnevex.book.util.FloatingLoadingView;
import com.pelnevex.book.util.OnSwipeListener;
import com.pelnevex.book.util.SwipeGestureDetector;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.web.WebSettingsHelper;

public final class WeiboDialog extends Dialog {
    /**
     * Translucent, title-less theme passed to both constructors.
     */
    private static int themeId = android.R.style.Theme_Translucent_NoTitleBar;
    /**
     * One static instance, so the same LayoutParams object is set on the WebView of every dialog.
     */
    static FrameLayout.LayoutParams FULL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    private FloatingLoadingView waitingDialog;
    private FrameLayout frameLayout;
    private RelativeLayout rootLayout;
    private WebView webView;
    // 要加载的url地址
    private String url;
    private Context context;
    /**
     * True only after the five-argument constructor; it selects the header layout, the 44 dp top
     * margin and history-aware back handling.
     */
    private boolean hasToolbar = false;
    TextView titleText;
    // 首次加载的URL地址
    String initialUrl = "";
    // 是否返回操作
    boolean goingBack = false;
    // 授权是否完成
    boolean authDone = false;
    AuthListener callback;
    ShareType weiboType;
    /**
     * Created with the constructing thread's looper; it posts WeiboDialogRunnable after the
     * keyboard is hidden.
     */
    private Handler handler = new Handler();

    private OnSwipeListener progressListener = new WeiboDialogBackHandler(this);

    /**
     * Built in onCreate and consulted first for every touch in dispatchTouchEvent.
     */
    private SwipeGestureDetector touchHandler;

    public WeiboDialog(Context context, String url, AuthListener listener, ShareType weiboType) {
        super(context, themeId);
        this.context = context;
        this.url = url;
        this.callback = listener;
        this.weiboType = weiboType;
    }
    
    /**
     * The byte argument is never read; it only selects this constructor, which turns the toolbar
     * layout on.
     */
    public WeiboDialog(Context context, String url, AuthListener listener, ShareType weiboType, byte useless) {
        super(context, themeId);
        this.context = context;
        this.url = url;
        this.callback = listener;
        this.weiboType = weiboType;
        this.hasToolbar = true;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the full-screen, no-title
        // setup comes first and applies only to the plain variant.
        if (!hasToolbar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // ShareMenuActivity is tested before BaseActivity, and for any other context no waiting
        // view is hidden.
        if (null != context && (Activity) context instanceof ShareMenuActivity) {
            ((ShareMenuActivity) context).hideWaiting();
        } else if (null != context && (Activity) context instanceof BaseActivity) {
            ((BaseActivity) context).hideWaiting();
        }
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        getWindow().setWindowAnimations(2131427345);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The detector takes the context cast to Activity, so this dialog needs an Activity
        // context.
        touchHandler = new SwipeGestureDetector((Activity)context, progressListener);
        frameLayout = new FrameLayout(getContext());
        rootLayout = new RelativeLayout(getContext());
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // JavaScript and the wide viewport are enabled before WebSettingsHelper.configure runs, so
        // the helper's settings are applied last.
        WebSettingsHelper.configure(settings);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Both clients are set before loadUrl, so the first page load already goes through them.
        webView.setWebViewClient(new WeiboWebViewClient(this));
        webView.setWebChromeClient(new WeiboDialogChromeClient(this));
        webView.loadUrl(url);
        webView.setLayoutParams(FULL_LAYOUT_PARAMS);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The toolbar variant pushes the web content 44 dp down, and the header added later to the
        // same FrameLayout sits in that gap.
        if (hasToolbar) {
            frameParams.gravity = Gravity.TOP;
            frameParams.topMargin = ViewUtils.dpToPx(44.0F);
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        frameLayout.setBackgroundColor(0x00000000);
        rootLayout.addView(webView, relativeParams);
        rootLayout.setGravity(Gravity.CENTER);
        frameLayout.addView(rootLayout, frameParams);
        if (hasToolbar) {
            // The inflated header's back button gets WeiboDialogCloseListener and the current
            // skin, and its title view is kept in titleText.
            View view = View.inflate(getContext(), 2130903371, null);
            if (null != view && null != frameLayout) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                frameLayout.addView(view, layoutParams);
                View closeButton = view.findViewById(R.id.button_back);
                closeButton.setOnClickListener(new WeiboDialogCloseListener(this));
                SkinManager.getInstance().applySkin(closeButton, false);
                titleText = (TextView) view.findViewById(R.id.title);
            }
        }
        addContentView(frameLayout, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * 处理返回操作
     */
    protected final void handleBack(boolean force) {
        ViewUtils.hideKeyboard(webView);
        // With force, or without the toolbar, the dialog is torn down. Otherwise it steps one page
        // back only while the WebView can go back and is not on initialUrl, and goingBack is set
        // first. For example, on a second page with initialUrl at the first page it steps back,
        // and on initialUrl itself it closes.
        if (!hasToolbar || force) {
            destroyWebView();
        } else {
            if (null != webView && webView.canGoBack() && !initialUrl.equals(webView.getUrl())) {
                goingBack = true;
                webView.goBackOrForward(-1);
            } else {
                destroyWebView();
            }
        }
    }

    /**
     * dismiss runs before the try, so the dialog closes even if cleanup throws. Any exception from
     * hiding the loading view or from detaching, stopping and destroying the WebView is swallowed.
     */
    void destroyWebView() {
        dismiss();
        try {
            hideWaiting2();
            if (null != webView) {
                rootLayout.removeView(webView);
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {

        }
    }

    public final void parseAuthResult(final String url) {
        String access_token = "";
        String expires_in = "";
        String openId = "";
        String openkey = "";
        String refreshtoken = "";
        String name = "";
        String nick = "";
        // Values are read by position, not by key: the fragment after the first '#' must hold
        // '&'-separated pairs with the token, expiry, open id, open key and refresh token at 0 to
        // 4, the name at 6 and the nick at 7. A url without '#', with fewer than eight pairs, or
        // with a pair like "name=" throws, since split drops the empty trailing value and [1] is
        // out of bounds.
        String[] result = url.split("#")[1].split("&");
        access_token = result[0].split("=")[1];
        expires_in = result[1].split("=")[1];
        openId = result[2].split("=")[1];
        openkey = result[3].split("=")[1];
        refreshtoken = result[4].split("=")[1];
        name = result[6].split("=")[1];
        nick = result[7].split("=")[1];

        if (null != access_token && !"".equals(access_token)) {
            // Each field is saved as a string under a fixed key, plus the app id as CLIENT_ID and
            // the save time in whole seconds; for example, 12345 ms is stored as "12".
            TencentPrefs.save(context, "ACCESS_TOKEN", access_token);
            TencentPrefs.save(context, "EXPIRES_IN", expires_in);
            TencentPrefs.save(context, "OPEN_ID", openId);
            TencentPrefs.save(context, "OPEN_KEY", openkey);
            TencentPrefs.save(context, "REFRESH_TOKEN", refreshtoken);
            TencentPrefs.save(context, "NAME", name);
            TencentPrefs.save(context, "NICK", nick);
            TencentPrefs.save(context, "CLIENT_ID", String.valueOf(ShareConfig.tencentAppId));
            TencentPrefs.save(context, "AUTHORIZETIME", String.valueOf(System
                    .currentTimeMillis() / 1000l));
            // authDone is set before the callback, so it is already true when onUserInfo runs.
            authDone = true;
            TencentAuthInfo info = new TencentAuthInfo();
            info.accessToken = access_token;
            // expires_in must parse as a decimal long, or NumberFormatException is thrown after
            // the prefs are saved and before the callback runs.
            info.expiresIn = Long.parseLong(expires_in);
            info.refreshToken = refreshtoken;
            info.openId = openId;
            info.openKey = openkey;
            callback.onUserInfo(name, info);
            // The dialog closes only after the listener has received the user info.
            destroyWebView();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with no repeats, schedules message 0 on a new
        // WeiboDialogHandler after 300 ms. Returning false reports the key as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new WeiboDialogHandler(this).sendEmptyMessageDelayed(0, 300);
        }
        return false;
    }

    /**
     * Created lazily and reused, so showWaiting and hideWaiting2 act on the same view; hiding
     * before any show just creates an unshown one.
     */
    private FloatingLoadingView getWaitingDialog() {
        if (null == waitingDialog) {
            waitingDialog = new FloatingLoadingView(getContext());
        }
        return waitingDialog;
    }

    public final void showWaiting() {
        FloatingLoadingView dialog = getWaitingDialog();
        // The isShowing check means repeated calls don't show the view a second time.
        if (!dialog.isShowing()) {
            dialog.setFocusable(false).show(1);
        }
    }

    public final void hideWaiting2() {
        FloatingLoadingView dialog = getWaitingDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final boolean handleBackPressed() {
        // With the keyboard up, back only hides it and posts WeiboDialogRunnable after 150 ms;
        // otherwise the dialog is torn down with force. Both branches return false.
        if (ViewUtils.isKeyboardShown((Activity)context)) {
            ViewUtils.hideKeyboard(webView);
            if (null != handler) {
                handler.postDelayed(new WeiboDialogRunnable(this), 150);
            }
        } else {
            handleBack(true);
        }
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The swipe detector sees every touch first, and when it returns true the event is
        // consumed and never reaches the WebView.
        return (touchHandler.handleTouch(event)) ? true : super.dispatchTouchEvent(event);
    }
}
