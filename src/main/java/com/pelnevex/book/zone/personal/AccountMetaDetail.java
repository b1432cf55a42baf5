/*
 * Builds the account detail panel for a meta-detail host and fills it from an account-info
 * request. The request goes through the pullover that this class does not declare, with action
 * code 1020 or -1, and the result arrives in retractListener, which switches the panel between its
 * loading, error and content states. onCreate, pull-to-refresh and a RESULT_OK return from the
 * user edit screen (request 9) all run the same pull; refresh cancels any pending one first. Each
 * item row may open another meta detail, an activity, a dialog or a URL, and all but the URL case
 * pass through a login check. destroy cancels the pending future and the pullover and dismisses
 * the popup.
 */
package com.pelnevex.book.zone.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.usergrade.UserEditActivity;
import com.pelnevex.book.bookshelf.usergrade.UserInfoUploadTask;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.common.widget.dialog.BottomPopWindow;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.SkinnableView;
import com.pelnevex.book.zone.account.NewChangeAccountActivity;
import com.pelnevex.book.zone.account.EditNameActivity;
import com.pelnevex.book.zone.account.EditPasswordActivity;
import com.pelnevex.book.zone.account.InputPhoneNumberActivity;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.AccountInfoData;
import com.pelnevex.netprotocol.AccountInfoData.AccountInfo;
import com.pelnevex.netprotocol.AccountInfoData.AccountItem;
import com.pelnevex.netprotocol.NdPersonalData;
import com.pelnevex.netprotocol.NdPersonalData.Entry;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class AccountMetaDetail extends MetaDetail {
    /**
     * Request code passed to MetaDetailHelper.toMetaDeatil for the payment, ticket, hasten and
     * book_top rows, and also the second argument of the click-interval check in mOnClickListener.
     */
    private static final int REQ_METADETAIL = 1000;

    protected View panelMetaDetail;
    MetaRefreshGroup refreshGroup;
    ScrollView sv_more;
    Button btn_bottom;

    /**
     * Stays -1 until onCreate picks 1020 for auto-template entries; this value is used both as the
     * action code of every pull and in its cache key.
     */
    private int act = -1;

    /**
     * Set to true just before each pull and passed as that pull's last argument; both listener
     * callbacks reset it to false.
     */
    boolean isOverdue;
    AccountInfoData accountInfoData;
    /**
     * Written by setFlag and read by remuse, which shows the account-changed toast once and then
     * clears it.
     */
    private boolean changeAccountSuccess;
    BottomPopWindow popWin;
    /**
     * bottomView and chirdView are built on the first showHint call and reused by every later
     * popup.
     */
    private View bottomView;
    private View chirdView;
    
    /**
     * Handle of the pending pull; refresh and destroy cancel it only while it is not done, and
     * onPulled clears it.
     */
    Future<?> future;

    private RefreshListener onHeaderViewRefreshListener = new RefreshListener() {

        @Override
        public void onScrollChanged(int scrollY) {
        }

        @Override
        public void onRefresh() {
            // Pulling the header down reruns the account request through refresh, which also drops
            // any pull still in flight.
            refresh();
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_account:
                    // Logged-in users and guests go straight to the change-account screen; anyone
                    // else gets the bottom popup, which offers switching or phone binding.
                    if (SessionManager.isLoggedIn() || SessionManager.isGuest()) {
                        changeAccount();
                    } else {
                        showHint();
                    }
                    break;
            }
            
        }
    };
    
    @Override
    public Meta getMeta() {
        return Meta.accound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initData creates the drawable loader that createAccountItem uses, and initView must run
        // before the pull because the listener writes to refreshGroup, sv_more and btn_bottom.
        initData();
        initView();
        
        // auto-template entries request the account info with act 1020
        act = (metaEntry != null && metaEntry.templet == NdPersonalData.Entry.Templet.auto) ? 1020 : -1;

        // No request is made when there is no pullover. The URL is always the 1020 endpoint, even
        // when act is -1, and the cache key is built the same way as in refresh, so both calls
        // share the same cache entry.
        if (mMetaDetailPullover != null) {
            String cacheKey = DataPullover.buildCacheKey(
                    RequestType.ACT, act, null, null, AccountInfoData.class);
            isOverdue = true;
            if (refreshGroup != null) {
                // The loading view stays up until retractListener either shows the content or
                // shows the error page.
                refreshGroup.showLoadingView();
            }
            String url = UrlUtil.buildUrl(BookUrls.apiAct1020Url);
            future = mMetaDetailPullover.pull(RequestType.ACT, act, url, AccountInfoData.class, null, cacheKey,
                    retractListener, isOverdue);
        }
    }
    
    @Override
    public void remuse() {
        super.remuse();
        // The flag is cleared right after the toast so that later resumes do not show it again.
        if (changeAccountSuccess) {
            ToastUtil.show(R.string.account_change_success, Toast.LENGTH_SHORT);
            changeAccountSuccess = false;
        }
    }
    
    @Override
    public void skinChanged() {
        super.skinChanged();
    }
    
    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
    }
    
    @Override
    public void pause() {
        super.pause();
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    public void destroy() {
        // The pending pull is cancelled and the pullover is nulled. Because refresh skips its pull
        // when the pullover is null, nothing new is requested after destroy.
        if (future != null && !future.isDone()) {
            future.cancel(true);
            future = null;
        }
        if (mMetaDetailPullover != null) {
            mMetaDetailPullover.cancelAll();
            mMetaDetailPullover.release();
            mMetaDetailPullover = null;
        }
        // The popup is dismissed and dropped so that it does not outlive this panel.
        if (popWin != null) {
            popWin.dismiss();
            popWin = null;
        }
        super.destroy();
    }
    
    @Override
    public View getView() {
        return panelMetaDetail;
    }
    
    private void initData() {
        // Clears any earlier result and flag. The DrawableLoader created here serves every image
        // row built later.
        accountInfoData = null;
        isOverdue = false;
        mDrawablePullover = new DrawableLoader();
    }
    
    private void initView() {
        panelMetaDetail = View.inflate(activity, R.layout.panel_account_detail, null);
        sv_more = (ScrollView)panelMetaDetail.findViewById(R.id.sv_more);
        // The content scroll view stays hidden until a response with resultState 10000 arrives.
        sv_more.setVisibility(View.GONE);
        refreshGroup = (MetaRefreshGroup)panelMetaDetail.findViewById(R.id.pull_refresh_group);
        refreshGroup.setMode(1);
        refreshGroup.removeFooterView();
        refreshGroup.hideErrorPage();
        // Header pulls go to onHeaderViewRefreshListener, which calls refresh.
        refreshGroup.setOnHeaderViewRefreshListener(onHeaderViewRefreshListener);
        btn_bottom = (Button)panelMetaDetail.findViewById(R.id.btn_account);
        btn_bottom.setText(R.string.account_change);
        // setBottomVisibility hides the button together with its LinearLayout parent, so the
        // bottom bar collapses until a successful load.
        setBottomVisibility(View.GONE);
        btn_bottom.setOnClickListener(listener);
    }
    
    /**
     * Cancels the future, then the pullover's current request, then repeats the pull from onCreate
     * with the same act, URL and cache key, showing the loading view again.
     */
    final void refresh() {
        if (future != null && !future.isDone()) {
            future.cancel(true);
            future = null;
        }
        
        if (mMetaDetailPullover != null) {
            mMetaDetailPullover.cancel();
        }
        if (mMetaDetailPullover != null) {
            isOverdue = true;
            if (refreshGroup != null) {
                refreshGroup.showLoadingView();
            }
            String url = UrlUtil.buildUrl(BookUrls.apiAct1020Url);
            String cacheKey = DataPullover.buildCacheKey(
                    RequestType.ACT, act, null, null, AccountInfoData.class);
            future = mMetaDetailPullover.pull(RequestType.ACT, act, url, AccountInfoData.class, null, cacheKey,
                    retractListener, isOverdue);
        }
    }
    
    /**
     * Hides the content and the bottom bar, then swaps the loading view for the error page. Both
     * listener callbacks reach this on failure.
     */
    final void showErrorView() {
        if (sv_more != null) {
            sv_more.setVisibility(View.GONE);
        }
        if (btn_bottom != null) {
            setBottomVisibility(View.GONE);
        }
        if (refreshGroup != null) {
            refreshGroup.hideLoadingView();
            refreshGroup.showErrorPage();
        }
    }
    
    /**
     * Rebuilds the whole list on each successful load. It adds one titled group per AccountInfo,
     * each holding a row for every item that is non-null and has a non-empty name. A group whose
     * item list is null or empty shows only its title.
     */
    final void setAccountItems(ArrayList<AccountInfo> mAccountItems) {
        View view;
        TextView tv_title;
        LinearLayout ll_infos;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        
        // A ScrollView can hold only one direct child, so the old panel has to be removed before
        // the new one is added.
        sv_more.removeAllViews();
        panel.setPadding(0, 0, 0, ViewUtils.dp2px(5.0F));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sv_more.addView(panel, lp);

        AccountInfo aInfo;
        ArrayList<AccountItem> mMoreItemList;
        for (int i = 0; i < mAccountItems.size(); i++) {
            aInfo = mAccountItems.get(i);
            view = View.inflate(activity, R.layout.layout_meta_reward_item,
                    null);
            tv_title = (TextView) view
                    .findViewById(R.id.tv_title);
            tv_title.setText(aInfo.title);
            ll_infos = (LinearLayout) view
                    .findViewById(R.id.ll_infos);
            
            mMoreItemList = aInfo.accountItemList;
            if (mMoreItemList != null && !mMoreItemList.isEmpty()) {
                AccountItem itemInfo;
                for (int j = 0; j < mMoreItemList.size(); j++) {
                    itemInfo = mMoreItemList.get(j);
                    if (itemInfo != null && !TextUtils.isEmpty(itemInfo.name)) {
                        // The raw index j and the full list size are passed in, so skipped items
                        // still count. With three items where the last has an empty name, rows 0
                        // and 1 are shown, neither equals size-1=2, and both keep their spacer.
                        ll_infos.addView(createAccountItem(itemInfo, j, mMoreItemList.size()));
                    } 
                }
            }
            panel.addView(view);
        }
    }
    
    /**
     * Builds one row: the name, then the value only when it is non-empty, then the status icon
     * whenever the row has an href or a positive type (the cases setClickListener makes
     * clickable). It also sets an optional image or red dot, hides the spacer on the last index,
     * and attaches the click handler.
     */
    private View createAccountItem(AccountInfoData.AccountItem aItem, int currentIndex, int size) {
        final View view;
        TextView tvName;
        TextView tvValue;
        ImageView ivStatus;
        
        view = View.inflate(activity, R.layout.layout_moreitem, null);
        tvName = (TextView) view.findViewById(R.id.tv_itemname);
        tvName.setText(aItem.name);
        
        if (!TextUtils.isEmpty(aItem.value)) {
            tvValue = (TextView) view.findViewById(R.id.tv_itemvalue);
            tvValue.setText(aItem.value);
            tvValue.setVisibility(View.VISIBLE);
        }
        
        if (!TextUtils.isEmpty(aItem.href) || aItem.type > 0) {
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            ivStatus.setVisibility(View.VISIBLE);
        }
        
        if (!TextUtils.isEmpty(aItem.imgSrc)) {
            // The loaded drawable goes into the same iv_reddot view that the unread case uses. The
            // callback reaches the row through the captured final view.
            mDrawablePullover.loadAsync(null, aItem.imgSrc, 0, new PullListener() {
                
                @Override
                public void onPulled(int actcode, Drawable target, String cacheKey) {
                    ImageView iv_reddot = (ImageView) view.findViewById(R.id.iv_reddot);
                    if (iv_reddot != null) {
                        iv_reddot.setImageDrawable(target);
                        iv_reddot.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (aItem.unReadNums != 0) {
            ((ImageView)view.findViewById(R.id.iv_reddot)).setVisibility(View.VISIBLE);
            ((ImageView)view.findViewById(R.id.iv_reddot)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_reddot_repeat));
        }
        
        // For a list of size 4, only the row with index 3 hides view_space.
        if (currentIndex == size-1) {
            view.findViewById(R.id.view_space).setVisibility(View.GONE);
        }
        
        setClickListener(aItem, view);
        
        return view;
    }
    
    /**
     * A positive type takes precedence over href. An href is opened only when type is 0 or less,
     * and a positive type outside 1 to 10, such as 11, gets a listener whose click does nothing.
     */
    private void setClickListener(final AccountInfoData.AccountItem aItem, final View view) {
        if (view != null && aItem != null) {
            if (aItem.type > 0) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            switch (aItem.type) {
                                case 1:
                                    // Every typed action runs inside the logined callback of
                                    // LoginChecker, so it happens only after the login check calls
                                    // back.
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {

                                        @Override
                                        public void logined() {
                                            // Cases 1, 2, 3 and 6 all open the meta detail entry
                                            // for payment, ticket, hasten or book_top, with an
                                            // empty bundle and REQ_METADETAIL.
                                            Entry e = getNdPersonalDataEntry(Meta.payment);
                                            Bundle bundle = new Bundle();
                                            MetaDetailHelper.toMetaDeatil(activity, e, bundle, REQ_METADETAIL);
                                        }
                                    });
                                    break;
                                case 2:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Entry e = getNdPersonalDataEntry(Meta.ticket);
                                            Bundle bundle = new Bundle();
                                            MetaDetailHelper.toMetaDeatil(activity, e, bundle, REQ_METADETAIL);
                                        }
                                    });
                                    break;
                                case 3:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Entry e = getNdPersonalDataEntry(Meta.hasten);
                                            Bundle bundle = new Bundle();
                                            MetaDetailHelper.toMetaDeatil(activity, e, bundle, REQ_METADETAIL);
                                        }
                                    });
                                    break;
                                case 4:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            bindingPhoneNumber();
                                        }
                                    });
                                    break;
                                case 5:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Intent intent = new Intent(activity, EditPasswordActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                    break;
                                case 6:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Entry e = getNdPersonalDataEntry(Meta.book_top);
                                            Bundle bundle = new Bundle();
                                            MetaDetailHelper.toMetaDeatil(activity, e, bundle, REQ_METADETAIL);
                                        }
                                    });
                                    break;
                                case 7:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Intent intent = new Intent(activity, UserEditActivity.class);
                                            // Request code 9 is the one activityResult checks: a
                                            // RESULT_OK return refreshes the slide menu and
                                            // reloads this panel.
                                            activity.startActivityForResult(intent, 9);
                                        }
                                    });
                                    break;
                                case 8:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            Intent intent = new Intent(activity, EditNameActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                    break;
                                case 9:
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            showGenderDialog();
                                        }
                                    });
                                    break;
                                case 10:
                                    // The red dot is hidden at once, before the login check. The
                                    // title passed on is the row's displayed name as read back
                                    // from its TextView.
                                    view.findViewById(R.id.iv_reddot).setVisibility(View.GONE);
                                    final String title = ((TextView) view.findViewById(R.id.tv_itemname)).getText().toString();
                                    LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
                                        @Override
                                        public void logined() {
                                            gotoMyComment(title);
                                        }
                                    });
                                    break;
                            }
                    }
                });
            } else if (!TextUtils.isEmpty(aItem.href)) {
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ViewUtils.openUrl(activity, aItem.href);
                    }
                });
            }
        }
    }
    
    /**
     * Shows content only when the actcode is 1020 or the entry uses the temp1 template, the target
     * is non-null, and resultState is 10000. With a non-null target and any other resultState, the
     * data is stored but no view changes, so the loading view stays.
     */
    private LoadListener<AccountInfoData> retractListener = new LoadListener<AccountInfoData>() {
        @Override
        public void onPulled(int actcode, AccountInfoData target, PullRequest request) {
            // Both callbacks first end a header-driven refresh, so its animation stops whatever
            // the outcome.
            if (refreshGroup!= null && refreshGroup.isHeaderViewRefresh()) {
                refreshGroup.doHeaderViewRefreshComplete();
            }
            
            // When the actcode is not 1020, only the temp1 template reaches the success path; any
            // other template shows the error view.
            if ((actcode == 1020) || (metaEntry != null && metaEntry.templet == NdPersonalData.Entry.Templet.temp1)) {
                if (target != null) {
                    accountInfoData = target;
                    if (accountInfoData.resultState == 10000) {
                        if (refreshGroup != null) {
                            refreshGroup.hideLoadingView();
                            refreshGroup.hideErrorPage();
                        }
                        if (btn_bottom != null) {
                            setBottomVisibility(View.VISIBLE);
                        }
                        if (sv_more != null) {
                            sv_more.setVisibility(View.VISIBLE);
                        }
                        setAccountItems(accountInfoData.accountInfoList);
                    }
                    
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
            
            // Both fields are reset after every response. onError resets isOverdue only.
            isOverdue = false;
            future = null;
        }
        
        @Override
        public void onError(int reqType, int act, PullRequest request) {
            if (refreshGroup!= null && refreshGroup.isHeaderViewRefresh()) {
                refreshGroup.doHeaderViewRefreshComplete();
            }
            showErrorView();
            isOverdue = false;
        }
    };

    @Override
    public void setFlag(Object object) {
        // Only a Boolean flag is taken; values of any other type leave changeAccountSuccess
        // unchanged.
        if (object instanceof Boolean) {
            changeAccountSuccess = (Boolean) object;
        }
    }
    
    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        boolean processed = false;
        
        // Handles only request 9 with RESULT_OK, the user edit screen opened by type-7 rows. Any
        // other result is passed to the superclass.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            processed = true;
            ShuCheng.refreshSlideMenuStatic();
            refresh();
        } 
        
        return processed || super.activityResult(requestCode, resultCode, data);
    }

    /**
     * True only when Build.MODEL equals the single model string compared here.
     */
    protected boolean isNeedToAdapt() {
        return "MI 1SC".equals(Build.MODEL);
    }
    
    /**
     * The LinearLayout parent gets the same visibility, so hiding the button also collapses its
     * container.
     */
    final void setBottomVisibility(int vs) {
        if (btn_bottom != null) {
            btn_bottom.setVisibility(vs);
            if (btn_bottom.getParent() instanceof LinearLayout) {
                ((LinearLayout)btn_bottom.getParent()).setVisibility(vs);
            }
        }
    }

    final void changeAccount() {
        Intent intent = new Intent(activity, NewChangeAccountActivity.class);
        activity.startActivity(intent);
    }
    
    final void bindingPhoneNumber() {
        Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
        // The phone input screen is started with two fixed string extras, a check type and a bind
        // location id.
        intent.putExtra("checktype", "1");
        intent.putExtra("bindLocationId", "1005");
        activity.startActivity(intent);
    }
    
    /**
     * The popup content and the popup window are each created once and reused; chirdView is the
     * rl_bg child passed along with the content to BottomPopWindow.show.
     */
    final void showHint() {
        if (bottomView == null) {
            bottomView = createBottomView();
            chirdView = bottomView.findViewById(R.id.rl_bg);
        }
        if (popWin == null) {
            popWin = new BottomPopWindow(activity);
        }
        
        popWin.show(bottomView, chirdView);
    }
    
    private View createBottomView() {
        View view = View.inflate(activity, R.layout.dialog_login_hint, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(activity.getString(R.string.change_account));
        // The already_logined format is filled with the user name and both button labels and
        // rendered as HTML. Both buttons share mOnClickListener.
        String msg = activity.getString(R.string.already_logined, SessionManager.getUserName(), activity.getString(R.string.logoff_change),
                activity.getString(R.string.switch_to_bind_phone));
        ((TextView)view.findViewById(R.id.tv_msg)).setText(Html.fromHtml(msg));
        view.findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
        TextView btn_change = (TextView) view.findViewById(R.id.btn_change);
        btn_change.setText(activity.getString(R.string.logoff_change));
        btn_change.setOnClickListener(mOnClickListener);
        TextView btn_bind = (TextView) view.findViewById(R.id.btn_donot_change);
        btn_bind.setText(activity.getString(R.string.switch_to_bind_phone));
        btn_bind.setOnClickListener(mOnClickListener);
        // The popup content is registered as a skinnable view with SkinManager.
        SkinManager.getInstance().register(SkinnableView.class, view);
        return view;
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click is handled only when checkClickInterval returns true for this view's hash
            // code, with REQ_METADETAIL as the second argument.
            if (ViewUtils.checkClickInterval(v.hashCode(), REQ_METADETAIL)) {
                switch (v.getId()) {
                    case R.id.btn_change:
                        // The popup is dismissed before starting the next screen in both branches.
                        if (popWin != null) {
                            popWin.dismiss();
                        }
                        changeAccount();
                        break;
                    case R.id.btn_donot_change:
                        if (popWin != null) {
                            popWin.dismiss();
                        }
                        bindingPhoneNumber();
                        break;
                }
            }
            
        }
    };

    /**
     * The dialog preselects the stored gender, and any value outside 0 to 2 becomes 0; for
     * example, a stored 5 preselects item 0. Without personal data, 0 is preselected as well.
     */
    final void showGenderDialog() {
        int usexySetting = 0;
        NdPersonalData pd = ShuCheng.getNdPersonalData();
        if (pd != null) {
            usexySetting = pd.usexy.value;
            if (usexySetting > 2 || usexySetting < 0) {
                usexySetting = 0;
            }
        }

        DialogBuilder db = new DialogBuilder(activity);
        db.setTitle("性别").setSingleChoiceItems(R.array.usex, usexySetting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an item closes the dialog, saves the index locally through
                // SettingManager, and uploads it with UserInfoUploadTask.
                dialog.dismiss();
                SettingManager.getInstance().setGender(which);
                UserInfoUploadTask task = new UserInfoUploadTask(activity, new Intent(), null, null, which);
                task.execute();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Only the first extend entry whose title equals the me_readact string is used. If its data
     * does not parse to an action named readbyte, the loop stops and nothing opens; nothing opens
     * either when personal data, the activity or the entry list is missing.
     */
    final void gotoMyComment(String title) {
        NdPersonalData mNdPersonalData = ShuCheng.getNdPersonalData();
        if (mNdPersonalData == null || activity == null) {
            return;
        }
        ArrayList<NdPersonalData.Entry> extendEntryList = mNdPersonalData.extendEntryList;
        if (extendEntryList == null || extendEntryList.isEmpty()) {
            return;
        }

        String keyReadAct = activity.getResources().getString(R.string.me_readact);
        NdActionUrl actionUrl = null;
        for (int i = 0; i < extendEntryList.size(); i++) {
            Entry entry = extendEntryList.get(i);
            if (entry == null || !keyReadAct.equals(entry.title)) {
                continue;
            }
            actionUrl = NdActionUrl.parse(entry.data);
            if (actionUrl == null || !"readbyte".equals(actionUrl.getName())) {
                break;
            }

            Bundle bd = new Bundle();
            bd.putString("code_visit_url", actionUrl.getUrl());
            // The title extra is added only when a title was given. The from-usergrade flag is
            // always set.
            if (title != null) {
                bd.putString("param_key_title", title);
            }
            bd.putBoolean("param_key_from_usergrade", true);
            // The target activity class is resolved from the parsed URL, which the bundle also
            // carries as code_visit_url.
            Intent intent = new Intent(activity, ViewUtils.resolveActivityClass(actionUrl.getUrl()));
            intent.putExtras(bd);
            activity.startActivity(intent);
            break;
        }
    }
}
