/*
 * Shows a detail page built by a StyleLayout from a URL passed in the intent, with a title bar, a
 * share button and an optional "win mix" banner. onCreate creates the layout builders and loaders,
 * then calls initViews either at once or through a delayed handler message. The static
 * bindWinMixForm and bindShareData read the loaded form data to fill the banner and the shareData
 * used by the share button. When the activity runs inside the ShuCheng activity group, its layout
 * is inflated detached, and view lookups, finish and back navigation are routed through that
 * group. onDestroy releases the loaders under the same lock that initViews checks.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.QdRatingView;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewPromptSpec;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdStyleFormData;

public class PyhDetailActivity extends BaseStyleActivity implements View.OnClickListener {
	/**
	 * Action URL taken from the banner item. clearRightImgText dispatches it.
	 */
	String backGroundHref;
	/**
	 * Screen width minus 30 dp.
	 */
	int contentWidth;
	private String visitUrl;
	StyleZoneManager styleBuilder;
	private StyleDataCallback styleDataCallback = new DetailStyleCallback(this);	
	private DataPullover dataPuller;			
	private DownloadHelper ndActionHolder = null;
	private TextView backButton;
	TextView shareButton;
	private TextView titleView;
	DrawableLoader drawablePuller;
	/**
	 * Shared singleton instance. onDestroy clears all of its entries.
	 */
	BitmapDrawableCache styleDrawableObserver;
	/**
	 * Root of this page's layout, either inflated detached or found inside the content view. Every
	 * view lookup on this page goes through it when running in the activity group.
	 */
	ViewGroup rootGroup;
	/**
	 * Set by bindShareData. While it is null, the share button does nothing.
	 */
	ShareData shareData;
	String title;
	boolean fromUserGrade;

	/**
	 * Guarded by this object's lock, together with initViews, so a delayed initViews that runs
	 * after onDestroy builds no views.
	 */
	private boolean destroyed;
	private boolean pendingToast = false;

	public String getBackGroundHref() {
		return backGroundHref;
	}

	/**
	 * The StyleLayout gets all its listeners, loaders and the builder before loadUrl, so the first
	 * load has them in place. The share button starts disabled.
	 */
	final void initViews() {
		synchronized (this) {
			if (!destroyed && rootGroup != null) {
				backButton = (TextView) rootGroup.findViewById(R.id.title_back);
				backButton.setOnClickListener(this);

				titleView = (TextView) rootGroup.findViewById(R.id.title_text);
				updateTitle();

				shareButton = (TextView) rootGroup.findViewById(R.id.top_right_button);
				shareButton.setBackgroundResource(R.drawable.navigate_share_style_selector);
				shareButton.setOnClickListener(this);
				shareButton.setEnabled(false);

				styleLayout = (StyleLayout) rootGroup.findViewById(R.id.style_layout);
				styleLayout.setLayoutListener(styleDataCallback);
				styleLayout.setDrawablePullover(drawablePuller);
				styleLayout.setStyleViewBuilder(styleBuilder);
				styleLayout.setDataPullover(dataPuller);
				styleLayout.setStyleDrawableObserver(styleDrawableObserver);
				styleLayout.setFristStyleViewTopPandding(ViewUtils.dipToPx(0));
				styleLayout.setOnStyleClickListener(styleClickListener);
				styleLayout.loadUrl(visitUrl);
				SkinManager.getInstance().applySkin(styleLayout);
			}
		}
	}

	/**
	 * Inside the activity group the layout is not the window's content view, so ids are looked up
	 * in rootGroup instead.
	 */
	@Override
	public View findViewById(int id) {
		if (isInShuChengActivityGroup() && rootGroup != null) {
			return rootGroup.findViewById(id);
		}
		else {
			return super.findViewById(id);
		}
	}

	/**
	 * Delegates to the DownloadHelper created in onCreate; it is null before onCreate runs.
	 */
	public ActionMessageHandler getNdActionHandler() {
		return ndActionHolder.getDownloadAction();
	}
	private StyleClickListener styleClickListener = new DetailStyleClickListener(this);
	Handler handler = new DetailHandler(this);

	/**
	 * The flag is consumed in onResume, which shows a thank-you toast once.
	 */
	public final void markToastPending() {
		pendingToast = true;
	}

	@Override
	public boolean onFlingExitExcute() {
		finish();
		return true;
	}
	@Override
	public void onSkinChanged(boolean switchDayNight) {
		notifySkinChanged();
		SkinManager.getInstance().applyViewSkin(findViewById(R.id.title_top_bar), false);
		SkinManager.getInstance().applyViewSkin(findViewById(R.id.download_top_bar_bottom_line), false);
		SkinManager.getInstance().applySkinByType(ViewPromptSpec.class,rootGroup);
	
	}

	/**
	 * Passes content and push changes on to the StyleLayout so that it refreshes its data.
	 */
	@Override
	public final void onStateUpdated(boolean timeChanged, boolean contentChanged, boolean fromPush) {
		super.onStateUpdated(timeChanged, contentChanged, fromPush);
		if (styleLayout != null) {
			styleLayout.refreshData(contentChanged, fromPush);
		}
	}

	@Override
	public final void onSignInChanged() {
		super.onSignInChanged();

		if (styleLayout != null) {
			styleLayout.notifyAdapterChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
		// A user-grade launch without a login finishes the page, but setup below still runs.
		if (getIntent().getBooleanExtra("param_key_from_usergrade", false)) {
			if (!SessionManager.isLoggedIn()) {
				finish();
			}
		}
		ndActionHolder = new DownloadHelper(this);

		// In the activity group the layout is inflated without a parent, and the group is expected
		// to host rootGroup.
		if (isInShuChengActivityGroup()) {
			rootGroup = (ViewGroup) View.inflate(this, R.layout.pyh_detail_layout, null);
		}
		else {
			setContentView(R.layout.pyh_detail_layout);
			rootGroup = (ViewGroup) findViewById(R.id.root_group);
		}

		destroyed = false;
		styleBuilder = new StyleZoneManager();
		dataPuller = new DataPullover();
		drawablePuller = new DrawableLoader();
		styleDrawableObserver = BitmapDrawableCache.getInstance();

		contentWidth = ScreenSize.current().width - ViewUtils.dipToPx(30);

		StyleZoneManager.loadZoneConfigIfAbsent(dataPuller, null);

		visitUrl = getIntent().getStringExtra("code_visit_url");
		// The device IMEI is added as an extra query parameter, and only when a URL was given.
		if (!TextUtils.isEmpty(visitUrl)) {
			visitUrl += "&imei=" + DeviceUtils.getImei(ApplicationInit.appContext);
		}
		title = getIntent().getStringExtra("param_key_title");
		fromUserGrade = getIntent().getBooleanExtra("param_key_from_usergrade", false);
		boolean isFromChuangXinYe = getIntent().getBooleanExtra("start_with_animation", false);		
		// With the start animation, view setup is posted 250 ms later through the handler;
		// otherwise it runs now.
		if(isFromChuangXinYe){
			handler.sendEmptyMessageDelayed(0, 250);
		} else {
			initViews();
		}
	}

	/** A purchase was made from this page: its content is reloaded. */
	public final void refreshPurchaseState() {
		if (styleLayout != null) {
			styleLayout.refreshData(true, true);
		}
	}

	final void updateTitle() {
		if (titleView != null) {
			titleView.setText(title);
			SkinManager.getInstance().applyViewSkin(titleView, false);
		}
	}

	/**
	 * Scans WIN_MIX zones for a StyleForm4 item with showType 1 and fills the banner from it. A
	 * non-empty rightImg selects the right-hand layout, and otherwise the left-hand layout with
	 * its star rating is used. The inner break stops at the first match within a zone, but later
	 * zones are still scanned. If nothing matches, the banner is set to GONE at the end.
	 */
	static void bindWinMixForm(PyhDetailActivity activity, NdStyleFormData formData) {
		boolean hideWinMix = true;
		if (formData != null && formData.formList != null && !formData.formList.isEmpty()) {
			for (FormEntity zone : formData.formList) {
				if (zone != null && zone.style == NdDataConst.FormStyle.WIN_MIX && zone.dataItemList != null
						&& !zone.dataItemList.isEmpty()) {
					int itemNum = zone.dataItemList.size();
					for (int i = 0; i < itemNum; i++) {
						FormEntity.StyleForm item = zone.dataItemList.get(i);
						if (item instanceof FormEntity.StyleForm4) {
							FormEntity.StyleForm4 winItem = (FormEntity.StyleForm4) item;
							if (winItem.showType == 1) {
								activity.backGroundHref = winItem.backGroundHref;
								FrameLayout winLayout = (FrameLayout) activity.findViewById(R.id.pyh_win_mix_layout);
								if (winLayout != null) {
									winLayout.setVisibility(View.VISIBLE);
								}
								if (!TextUtils.isEmpty(winItem.rightImg)) {
									RelativeLayout rightLayout = (RelativeLayout) activity.findViewById(R.id.pyh_right_img_layout);
									if (rightLayout != null) {
										rightLayout.setVisibility(View.VISIBLE);
										rightLayout.setOnClickListener(new DetailActionClickListener(activity, winItem.href));
									}
									activity.loadTextView(R.id.download_top_bar_bottom_line, winItem.title, true);
									activity.loadTextView(R.id.pyh_right_introduce, winItem.introduce, false);
									int imgType = winItem.imgType;
									String rightImg = winItem.rightImg;
									if (!TextUtils.isEmpty(rightImg)) {
										ImageView imageView = null;
										// image type: 0 portrait, 1 square and round, 2 landscape
										if (imgType == 0) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_right_img_portrait);
											activity.loadImage(imageView, rightImg, ViewUtils.dipToPx(53), ViewUtils.dipToPx(71), false);
										} else if (imgType == 1) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_right_img_square);
											activity.loadImage(imageView, rightImg, ViewUtils.dipToPx(53), ViewUtils.dipToPx(53), true);
										} else if (imgType == 2) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_right_img_landscape);
											activity.loadImage(imageView, rightImg, ViewUtils.dipToPx(71), ViewUtils.dipToPx(53), false);
										}
										if (imageView != null) {
											imageView.setVisibility(View.VISIBLE);
										}
									}
								} else {
									LinearLayout leftLayout = (LinearLayout) activity.findViewById(R.id.pyh_left_img_layout);
									if (leftLayout != null) {
										leftLayout.setVisibility(View.VISIBLE);
										leftLayout.setOnClickListener(new DetailActionClickListener(activity, winItem.href));
									}
									activity.loadTextView(R.id.title_top_bar, winItem.title, true);
									activity.loadTextView(R.id.pyh_left_introduce, winItem.introduce, false);
									String star = winItem.star;
									QdRatingView ratingView = (QdRatingView) activity.findViewById(R.id.pyh_left_rating);
									// star is parsed with Float.parseFloat, so a non-numeric value
									// throws NumberFormatException.
									if (!TextUtils.isEmpty(star) && ratingView != null) {
										ratingView.setStarScore(Float.parseFloat(star));
										ratingView.setStarSize(ViewUtils.dipToPx(13), ViewUtils.dipToPx(12), null);
										ratingView.setSpaceWidth(ViewUtils.dipToPx(1));
										ratingView.setVisibility(View.VISIBLE);
									}
									int imgType = winItem.imgType;
									String img = winItem.img;
									if (!TextUtils.isEmpty(img)) {
										activity.findViewById(R.id.pyh_left_img_frame).setVisibility(View.VISIBLE);
										ImageView imageView = null;
										if (imgType == 0) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_left_img_portrait);
											activity.loadImage(imageView, img, ViewUtils.dipToPx(53), ViewUtils.dipToPx(71), false);
										} else if (imgType == 1) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_left_img_square);
											activity.loadImage(imageView, img, ViewUtils.dipToPx(53), ViewUtils.dipToPx(53), true);
										} else if (imgType == 2) {
											imageView = (ImageView) activity.findViewById(R.id.pyh_left_img_landscape);
											activity.loadImage(imageView, img, ViewUtils.dipToPx(71), ViewUtils.dipToPx(53), false);
										}
										if (imageView != null) {
											imageView.setVisibility(View.VISIBLE);
										}
									}
								}
								// The corner text is shown only when the item supplies it.
								// isRightImgHidden and clearRightImgText both read this view.
								if (!TextUtils.isEmpty(winItem.rightImgText)) {
									TextView rightText = (TextView) activity.findViewById(R.id.top_right_text);
									if (rightText != null) {
										rightText.setVisibility(View.VISIBLE);
										rightText.setText(winItem.rightImgText);
									}
								}
								hideWinMix = false;
								break;
							}
						}
					}
				}
			}
		}
		FrameLayout winLayout = (FrameLayout) activity.findViewById(R.id.pyh_win_mix_layout);
		if (winLayout != null && hideWinMix) {
			winLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the text asynchronously through SpannedTextLoader. Empty text or a missing view leaves
	 * the view as it is.
	 */
	private void loadTextView(int id, String text, boolean replaceUrlSpan) {
		TextView textView = (TextView) findViewById(id);
		if (!TextUtils.isEmpty(text) && textView != null) {
			new SpannedTextLoader(this, text, textView, replaceUrlSpan).execute();
		}
	}

	/**
	 * Queues the download with a callback that holds the target size and the rounding flag. After
	 * onDestroy drawablePuller is null, so no request is made.
	 */
	final void loadImage(ImageView imageView, String href, int width, int height, boolean round) {
		if (drawablePuller != null) {
			drawablePuller.submitTask(0, null, href, 0, new DetailImagePullCallback(this, imageView, width, height, round));
		}
	}

	@Override
	public void finish() {
		// If this is the only page in the group's navigation stack, the page is swapped for
		// BookStoreActivity instead of closing, so the group is not left empty.
		if (!ActivityNavigator.hasPrevious(this) && isInShuChengActivityGroup()) {
			ActivityNavigator.removeActivity(this);
			ActivityNavigator.showActivity(this, BookStoreActivity.class);
		}
		else {
			super.finish(true);
		}
	}

	@Override
	protected void onResume() {
		// Any download tip is hidden each time the page returns to the front.
		ndActionHolder.hideDownloadTip();
		if (pendingToast) {
			ToastUtil.show(getString(R.string.pyh_thanks_tips), Toast.LENGTH_LONG, ViewUtils.dipToPx(130), 0);
			pendingToast = false;
		}
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ndActionHolder.hideDownloadTip();
		setIntent(intent);
		// A new URL replaces the current page without adding a history entry. Without a URL the
		// data is reloaded when needsRefresh says so, and otherwise the saved history state is
		// re-applied.
		String visitUrl = getIntent().getStringExtra("code_visit_url");
		boolean fromUserGrade = getRefreshMode();
		if (!TextUtils.isEmpty(visitUrl)) {
			if (styleLayout != null) {
				styleLayout.loadUrlNoHistory(visitUrl);
			}
		}
		else if (needsRefresh(fromUserGrade)) {
			reloadData(fromUserGrade);
		}
		else if (styleLayout != null) {
			styleLayout.setHistoryState(styleLayout.getHistoryState());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (styleLayout != null) {
			// Saves the layout's history state so that onNewIntent can restore it.
			styleLayout.setmHistoryState(styleLayout.captureHistoryState());
		}
	}

	@Override
	protected void onDestroy() {
		// Set under the same lock as initViews. Loaders are then released and nulled so that later
		// calls such as loadImage become no-ops.
		synchronized (this) {
			destroyed = true;
		}
		if (styleLayout != null) {
			styleLayout.destroyStyleViews();
		}
		if (styleBuilder != null) {
			styleBuilder.recycleViews();
			styleBuilder = null;
		}
		if (dataPuller != null) {
			dataPuller.release();
			dataPuller = null;
		}
		if (drawablePuller != null) {
			drawablePuller.clearPending();
			drawablePuller.clearCache();
			drawablePuller.unregister();
			drawablePuller = null;
		}
		if (styleDrawableObserver != null) {
			styleDrawableObserver.clearAll();
			styleDrawableObserver = null;
		}
		super.onDestroy();
	}

	@Override
	public View getRootView() {
		return rootGroup;
	}
	public StyleLayout getStyleLayout() {
		return styleLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// Back is always reported as consumed, even though the superclass still sees the event.
		case KeyEvent.KEYCODE_BACK:
			finish();
			consumed = true;
			break;
		}
		consumed = consumed || super.onKeyDown(keyCode, event);
		return consumed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.top_right_button:
				if (shareData != null) {
					Bundle bundle = new Bundle();
					// The share data is passed to ShareMenuActivity as a Serializable extra under
					// "shareData".
					bundle.putSerializable("shareData", shareData);
					Intent intent = new Intent(this, ShareMenuActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;			
		}
	}

	/**
	 * Dispatches backGroundHref, hides the corner text, then refreshes the content as a content
	 * change from a push.
	 */
	public final void clearRightImgText() {
		NdActionDispatcher dispatcher = NdActionDispatcher.create(this);
		dispatcher.handleUrl(backGroundHref, true);
		((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
		onStateUpdated(false, true, true);
	}

	public final boolean isRightImgHidden() {
		return ((TextView) findViewById(R.id.top_right_text)).getVisibility() == View.GONE;
	}

	/**
	 * Builds shareData from the first StyleForm17 in each PYH_CONTENT zone. A later matching zone
	 * replaces the earlier result. The share text is the pyh_share_content string formatted with
	 * the item's menuTitle and title.
	 */
	static void bindShareData(PyhDetailActivity activity, NdStyleFormData formData) {
		if (formData != null && formData.formList != null && !formData.formList.isEmpty()) {
			for (FormEntity zone : formData.formList) {
				if (zone != null && zone.style == NdDataConst.FormStyle.PYH_CONTENT && zone.dataItemList != null
						&& !zone.dataItemList.isEmpty()) {
					int itemNum = zone.dataItemList.size();
					for (int i = 0; i < itemNum; i++) {
						FormEntity.StyleForm item = zone.dataItemList.get(i);
						if (item instanceof FormEntity.StyleForm17) {
							FormEntity.StyleForm17 contentItem = (FormEntity.StyleForm17) item;
							activity.shareData = new ShareData();
							activity.shareData.setLocalImage(false);
							activity.shareData.initDefaults();
							activity.shareData.setTitle(contentItem.title);
							activity.shareData.setUrl(contentItem.href);
							activity.shareData.setContent(activity.getResources().getString(R.string.pyh_share_content,
									contentItem.menuTitle, contentItem.title));
							activity.shareData.setImageUrl(contentItem.img);
							activity.shareData.setLink(contentItem.href);
							break;
						}
					}
				}
			}
		}
	}
}
