/*
 * Shows the reward screen, where the user picks one of six preset amounts or types one, adds an
 * optional message, and sends the reward. onCreate reads the target from the intent, shows a
 * waiting indicator and starts RewardInfoThread. initRewardView builds the screen and needs
 * rewardInfo already filled. With an ndAction_url from the intent, the amount goes in the URL and
 * the message is posted as a multipart body. Without one, a reward URL is built from bookId,
 * resType and the URL-encoded message and handed to RewardSubmitThread. selectedIndex and
 * amountViews are shared with the listener classes that change the selection.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdRewardInfoData;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ReWardActivity extends BaseActivity {

    ArrayList<View> amountViews = new ArrayList<View>();

    String actionUrl;

    /**
     * Boxed Boolean, set from the intent with a default of true and unboxed in initRewardView.
     */
    Boolean reward;

    NdActionDispatcher actionHelper;

    // 打赏金额
    static final int[] rewardAmounts = {50, 100, 500, 1000, 3000, 5000};

    // 选中的打赏金额索引
    int selectedIndex = 4;

    // 打赏信息
    NdRewardInfoData rewardInfo = null;

    /**
     * Zeroed by buildRequestUrl on every rejected amount, so a rejection leaves no click time
     * behind.
     */
    long lastClickTime = 0;

    View rootView;

    /**
     * Stays -1 unless the intent supplies resType, which is read only when no ndAction_url is
     * given.
     */
    private int resType = -1;

    private boolean pyhTag = false;

    /**
     * 随评论一起提交的标题
     */
    private String pyhTitle;

    String hintText;


    Handler startHandler = new RewardHandler(this);

    Handler sendHandler = new RewardResultHandler(this);

    Handler finishHandler = new FinishHandler(this);

    /**
     * Holds the request made in ndAction_url mode; it stays null in the other mode.
     */
    DataPullover netRequest;

    private String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_activity);
        Intent intent = getIntent();
        actionUrl = intent.getStringExtra("ndAction_url");
        reward = intent.getBooleanExtra("reward", true);
        // bookId and resType are read only when there is no action URL, since buildRequestUrl uses
        // them only in that case.
        if (com.pelnevex.booklib.log.StringUtil.isEmpty(actionUrl)) {
            bookId = intent.getStringExtra("bookId");
            resType = intent.getIntExtra("resType", -1);
        }
        pyhTitle = intent.getStringExtra("pyh_title");
        pyhTag = intent.getBooleanExtra("pyh_tag", false);
        hintText = getString(R.string.there_is_no_condition_check_content);
        if (pyhTag)
            hintText = getString(R.string.reward_promt);
        rootView = findViewById(R.id.reward_layout);
        rootView.findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));
        if (!isWaiting()) {
            // The waiting indicator covers the loading of rewardInfo by the thread started next.
            showWaiting(false, 1);
        }
        new RewardInfoThread(this).start();
    }

    static void initRewardView(ReWardActivity activity) {
        // comments is indexed at 4 and handed to the listeners, so the array resource needs at
        // least five entries.
        String[] comments = activity.getResources().getStringArray(R.array.reward_comments);
        activity.rootView.findViewById(R.id.action).setOnClickListener(new RewardClickListener(activity));
        activity.rootView.findViewById(R.id.coin_panel).setOnClickListener(new CoinPanelClickListener(activity));
        ((EditText) activity.rootView.findViewById(R.id.et_coin)).setOnFocusChangeListener(new HintFocusListener(activity, comments));
        EditText et = (EditText) activity.rootView.findViewById(R.id.et_ev);
        if (!activity.reward) {
            et.setHint(activity.hintText);
        } else {
            // In reward mode the fifth comment becomes the hint. buildRequestUrl and
            // buildRequestBody send the hint when the message is blank, so this is also the
            // default message.
            et.setHint(comments[4]);
        }
        et.setOnFocusChangeListener(new KeyboardFocusListener(activity, et));
        et.setOnTouchListener(new ScrollTouchListener(activity));
        ImageView avatar = (ImageView) activity.rootView.findViewById(R.id.user_avatar);
        ScreenSize avatarSize = BitmapUtils.getDrawableSize(R.drawable.default_avatar);
        // Dereferences rewardInfo, so this must run only after RewardInfoThread has loaded it.
        ViewUtils.loadImage(activity.rewardInfo.imgUrl, avatar, avatarSize.width, avatarSize.height);
        ((TextView) activity.rootView.findViewById(R.id.user_name)).setText(activity.rewardInfo.userName);
        ((TextView) activity.rootView.findViewById(R.id.user_coin)).setText(activity.rewardInfo.coin);
        activity.rootView.findViewById(R.id.change_comment).setOnClickListener(new FocusClickListener(activity, et, avatar));
        // Densities above 240 dpi are flagged for each item's text size listener, together with a
        // -5 dp offset converted to pixels.
        boolean highDensity = activity.getResources().getDisplayMetrics().densityDpi > 240;
        int offset = ViewUtils.dipToPx(-5.0F);
        LinearLayout amountPanel = (LinearLayout) activity.rootView.findViewById(R.id.amount_panel);
        LinearLayout row = null;
        // 每行放三个金额选项
        for (int i = 0; i < rewardAmounts.length; i++) {
            // A new row starts at indices 0 and 3, so the six amounts fill two rows of three. row
            // is assigned on the first pass, before it is used.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                amountPanel.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView amountView = (TextView) View.inflate(activity, R.layout.reward_amount_item, null);
            activity.amountViews.add(amountView);
            // Index 4 (3000) is preselected to match the initial selectedIndex, so changing one
            // needs the other changed too.
            if (i == 4) {
                amountView.setSelected(true);
            }
            SkinManager.getInstance().applySkin(amountView, false);
            amountView.setOnClickListener(new OptionClickListener(activity, i, comments));
            amountView.setText(String.valueOf(rewardAmounts[i]));
            amountView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutTextSizeListener(activity, amountView, highDensity, offset));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dipToPx(48.0F));
            // Equal weights split each row evenly across its three items, each 48 dp tall.
            params.weight = 1.0F;
            row.addView(amountView, params);
        }
        activity.actionHelper = NdActionDispatcher.getInstance(activity);
        // 取消全屏显示
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Fullscreen is cleared and the attributes written back only when the flag is set; the
        // no-limits layout flag is cleared in every case.
        if ((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attributes);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The root becomes visible only after all views are built.
        activity.rootView.setVisibility(View.VISIBLE);
    }

    static void sendReward(ReWardActivity activity) {
        // A null URL means buildRequestUrl rejected the input and already showed a toast, so
        // nothing is sent.
        String url = activity.buildRequestUrl();
        if (!com.pelnevex.booklib.log.StringUtil.isEmpty(url)) {
            if (!activity.isWaiting()) {
                activity.showWaiting(false, 1, true);
            }
            // An empty actionUrl selects the thread path, which carries everything in the URL.
            // Otherwise the message goes in a POST body from buildRequestBody.
            if (com.pelnevex.booklib.log.StringUtil.isEmpty(activity.actionUrl)) {
                new RewardSubmitThread(activity, url).start();
            } else {
                byte[] body = activity.buildRequestBody();
                activity.netRequest = new DataPullover();
                activity.netRequest.postData(RequestType.ACT, url, NdActionData.class, new RewardPullCallback(activity), body);
            }
        }
    }

    final String buildRequestUrl() {
        int amount = 0;
        // An out-of-range index leaves amount at 0, which is rejected below unless an amount is
        // typed.
        if (selectedIndex >= 0 && selectedIndex < rewardAmounts.length)
            amount = rewardAmounts[selectedIndex];
        String temp = ((EditText) rootView.findViewById(R.id.et_coin)).getText().toString();
        // A typed amount overrides the preset. Text that is not a whole number, or that overflows
        // int such as "99999999999", lands in the catch and shows the format hint.
        if (!TextUtils.isEmpty(temp)) {
            try {
                amount = Integer.valueOf(temp);
            } catch (Exception e) {
                Logger.error(e);
                Toast toast = Toast.makeText(this, R.string.reward_amount_hint, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastClickTime = 0;
                return null;
            }
        }
        // The amount must be positive and at least 20. For example, a typed "15" gets the
        // minimum-amount toast, while an empty field with index 4 sends 3000.
        if (amount <= 0) {
            Toast toast = Toast.makeText(this, R.string.enter_reward_amount, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastClickTime = 0;
            return null;
        } else if (amount < 20) {
            Toast toast = Toast.makeText(this, R.string.reward_minimum_amount, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastClickTime = 0;
            return null;
        }

        EditText et = (EditText) rootView.findViewById(R.id.et_ev);
        String msg = et.getText().toString();
        // A blank or whitespace-only message is replaced by the hint text when there is one.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
            if (!TextUtils.isEmpty(et.getHint()))
                msg = et.getHint().toString();
        }
        String url = "";
        // Action-URL mode appends coin and chl first and then the common parameters. The other
        // mode appends the common parameters to the base reward URL first and carries the message
        // as content.
        if (!com.pelnevex.booklib.log.StringUtil.isEmpty(actionUrl)) {
            url = new StringBuffer(actionUrl).append("&coin=").append(amount).append("&chl=")
                    .append(ApplicationInit.deviceId).toString();
            url = UrlUtil.appendCommonParams(url);
        } else {
            StringBuffer sb = new StringBuffer(UrlUtil.appendCommonParams(BookUrls.rewardUrl));
            sb.append("&resType=").append(resType).append("&resId=").append(bookId).append("&content=")
                    .append(URLEncoder.encode(msg)).append("&resCoin=").append(amount)
                    .append("&chl=").append(ApplicationInit.deviceId);
            url = sb.toString();
        }
        return url;
    }

    final byte[] buildRequestBody() {
        EditText et = (EditText) rootView.findViewById(R.id.et_ev);
        String msg = et.getText().toString();
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
            if (!TextUtils.isEmpty(et.getHint()))
                msg = et.getHint().toString();
        }
        byte[] body = null;
        try {
            FormParam[] params = null;
            // title is added only when pyhTitle is set; both values are URL-encoded before the
            // multipart encoding.
            if (!TextUtils.isEmpty(pyhTitle)) {
                params = new FormParam[2];
                params[0] = new FormParam("content", URLEncoder.encode(msg));
                params[1] = new FormParam("title", URLEncoder.encode(pyhTitle));
            } else {
                params = new FormParam[1];
                params[0] = new FormParam("content", URLEncoder.encode(msg));
            }
            body = FormEncoder.encodeMultipart(params);
        }catch (Exception e){
            e.printStackTrace();
        }
        return body;
    }

    static void updateAmountSelection(ReWardActivity activity) {
        if (activity.amountViews != null && activity.amountViews.size() > 0) {
            int size = activity.amountViews.size();
            for (int i = 0; i < size; i++) {
                View view = activity.amountViews.get(i);
                if (view != null) {
                    // Only the view at selectedIndex is selected; an index outside the list
                    // deselects all of them.
                    view.setSelected(i == activity.selectedIndex);
                }
            }
        }
    }

    @Override
    protected boolean finishSpecify() {
        ViewUtils.hideKeyboard(rootView);
        // Hides the keyboard and hands finishing to finishHandler as message 2 after 200 ms.
        finishHandler.sendEmptyMessageDelayed(2, 200);
        return true;
    }

}
