/*
 * Shows the recharge screen, which lists payment categories in a three-column grid and sends a tap
 * to the activity that handles that category. Each onResume calls refreshConfig, which registers
 * mOnGetDynamicKeyListener and requests the config. That listener parses the returned XML, then
 * either signs in with the stored token through TokenLogin, whose listener copies account fields
 * into UserInfo and the order, or goes straight to showConfig. showConfig filters and sorts the
 * categories, rebuilds the grid and, when a payType extra was given, jumps straight to that
 * category's screen. The listeners are static, so they reach the screen only through
 * mPayCenterActivity, which onResume sets.
 */
package com.elvedor.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elvedor.android.encrypt.DesUtils;
import com.elvedor.android.encrypt.RSAUtils;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.PayConst;
import com.elvedor.android.protocol.base.ResponseHandler;
import com.elvedor.android.protocol.login.LoginRequestManager;
import com.elvedor.android.protocol.login.LoginResponseManager;
import com.elvedor.android.protocol.login.TokenLoginRequestInfo;
import com.elvedor.android.systembar.SystemBarHelper;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.Deviceinfo;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.PayConfigReader;
import com.elvedor.android.util.PayConfigs;
import com.elvedor.android.util.SkinChangeManager;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.Utils;
import com.elvedor.android.widget.CustomDialog;
import com.elvedor.android.widget.IAdapterDataWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class i91PayCenterActivity extends BaseActivity implements
		IAdapterDataWrap {

	/**
	 * Holds the most recently resumed instance; onLoginSuccess dereferences it, so it has to refer
	 * to a live screen whenever a config or login reply arrives.
	 */
	static i91PayCenterActivity mPayCenterActivity = null;


	/**
	 * Handles the token-login reply. A null reply counts as failure. An account entity whose
	 * result is true copies the id, token, VIP level, balance and password and account flags into
	 * UserInfo, and writes the user id and name back onto the pending order. A reply of any other
	 * type is treated as success.
	 */
	private static ResponseHandler.OnTokenLoginListener mOnTokenLoginListener = new ResponseHandler.OnTokenLoginListener() {

		@Override
		public void onTokenLogin(Object obj) {
			hideWaitCursor();
			if (obj == null) {
				onLoginFailed();
			} else if (obj instanceof ProtocolData.UserAccountEntity) {
				ProtocolData.UserAccountEntity user = (ProtocolData.UserAccountEntity) obj;
				if (user.result) {
					i91PayOrderInfo payOrderInfo = PayOrderInfoManager
							.getPayOrderInfoManager().getPayOrderInfo();
					UserInfo.getInstance().mUserID = String
							.valueOf(user.UserID);
					UserInfo.getInstance().mUserName = payOrderInfo.UserName;
					UserInfo.getInstance().mLoginToken = user.LoginToken;
					UserInfo.getInstance().mCurrentVipLevel = user.CurrentVipLevel;
					UserInfo.getInstance().mAccountTotalMoney = user.AccountTotalMoney;
					UserInfo.getInstance().mAvoidPasswordStatus = user.AvoidPasswordStatus;
					UserInfo.getInstance().mAvoidPasswordMoney = user.AvoidPasswordMoney;
					UserInfo.getInstance().mPayPasswordStatus = user.PayPasswordStatus;
					UserInfo.getInstance().mOpenAccountStatus = user.OpenAccountStatus;
					payOrderInfo.UserID = user.UserID;
					payOrderInfo.UserName = user.UserName;
					UserInfo.getInstance().mUserName = user.UserName;
					onLoginSuccess();
				} else {
					onLoginFailed();
				}
			} else {
				onLoginSuccess();
			}
		}

	};

	/**
	 * The listeners are static, so this is their only way back to the screen.
	 */
	private static void onLoginSuccess() {
		mPayCenterActivity.showConfig();
	}

	/**
	 * Uses the application context, so it works without an activity instance.
	 */
	static void onLoginFailed() {
		Context ctx = ContextUtil.getContext();
		ToastHelper.shortDefaultToast(ctx.getString(
				MResource.getIdByName(ctx, "string",
						"i91pay_connect_to_server_failed")));
	}

	/**
	 * Handles the config reply and decides whether a token sign-in is needed before the grid is
	 * shown.
	 */
	private static ResponseHandler.OnGetDynamicKeyListener mOnGetDynamicKeyListener = new ResponseHandler.OnGetDynamicKeyListener() {

		@Override
		public void onGetDynamicKey(Object obj) {
			Context ctx = ContextUtil.getContext();
			// Gives up at once only when both the local config file and the reply are missing;
			// with a config file present, a null reply still goes on and is parsed as an empty
			// string.
			if (!Utils.isConfigFileExist() && obj == null) {
				hideWaitCursor();
				ToastHelper.shortDefaultToast(ctx.getString(MResource
						.getIdByName(ctx, "string",
								"i91pay_connect_to_server_failed")));
				return;
			}
			boolean hasConnectToServer = false;
			// A reply of any other type skips parsing, leaves hasConnectToServer false and so ends
			// in onLoginFailed.
			if (obj == null || obj instanceof String) {
				String configXml = obj instanceof String ? (String) obj : "";
				try {
					if (!PayConfigReader.getInstance().parseConfigXml(configXml)) {
						hideWaitCursor();
						ToastHelper.shortDefaultToast(ctx.getString(MResource
								.getIdByName(ctx, "string",
										"i91pay_app_init_failed")));
						return;
					}
					PayOrderInfoManager payOrderInfoManager = PayOrderInfoManager
							.getPayOrderInfoManager();
					i91PayOrderInfo info = payOrderInfoManager
							.getPayOrderInfo();
					String lastestLoginToken = info.LoginToken;
					// An empty token counts the same as null. The return leaves the wait cursor
					// showing; the token-login listener hides it when its reply comes.
					if (lastestLoginToken != null
							&& !TextUtils.equals(lastestLoginToken, "")) {
						TokenLogin();
						return;
					}
					hasConnectToServer = true;
					// with no token to sign in with, the pay types show at once
					onLoginSuccess();
				} catch (Exception e) {
					// treated like a failed connection below
				}
			}
			// Reached when parsing threw or the reply had an unexpected type.
			if (!hasConnectToServer) {
				onLoginFailed();
			}
			hideWaitCursor();
		}

	};
	/**
	 * Private and never reassigned in this class, so every child screen receives false as
	 * needQuitOrNot.
	 */
	private boolean mNeedQuitWhenFinish = false;

	/**
	 * The filtered, sorted categories behind the grid; a category's index here is its cell index
	 * (row times three plus column).
	 */
	ArrayList<PayConfigs.Category> mPayCategorys = new ArrayList<PayConfigs.Category>();
	/**
	 * The chosen category that doNext acts on. It is set to the first entry after sorting, by a
	 * tap, or by goPayDirect.
	 */
	PayConfigs.Category mPayCategory = null;
	/**
	 * Stored under "lastpayid" and compared with category names to mark the last-used cell.
	 */
	private String mLastPayChannel = null;
	/**
	 * One wrapper shared by every getData call; each call overwrites its fields, so a caller must
	 * read it before the next call.
	 */
	private ChoosePayTypeDataWrapper mChoosePayTypeDataWrapper = null;
	/**
	 * The payType extra; -1 means none, and any value of 0 or more makes showConfig open that
	 * category directly.
	 */
	private int mPayType = -1;

	/**
	 * The payType extra is read here, before any config reply can reach showConfig. The wait
	 * cursor stays up until one of the listeners hides it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"i91pay_pay_center"));
		SystemBarHelper.setSystemBarTransparent(this);
		SystemBarHelper.adjustTopHeight(findViewById(MResource.getIdByName(
				getApplication(), "id", "topbar")));
		onPreResume();
		getData();
		showWaitCursor(
				null,
				ContextUtil
						.getContext()
						.getString(
								MResource
										.getIdByName(
												ContextUtil.getContext(),
												"string",
												"i91pay_wait_for_initializing")));
	}

	/**
	 * Clears the inherited mQuitNow flag and the recharge flag each time the screen is created.
	 */
	protected void onPreResume() {
		mQuitNow = false;
		UserInfo.getInstance().RechargeFlag = false;

	}

	/**
	 * Runs on every return to this screen, so the config is requested again and the grid rebuilt
	 * each time. The order gets a new serial on each resume, so a payment retried after coming
	 * back never reuses the old one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initView();
		mPayCenterActivity = this;
		resortPayChannel();
		recordLastPay();
		// 需要为每笔交易产生一个随机不相同的订单号，cooperatorOrderSerial = "xmks"+uuid;
		PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().CooperatorOrderSerial = "xmks"
				+ UUID.randomUUID().toString();
	}

	/**
	 * Also runs from the web-pay dialog's OK button, so the last-used marker moves to whichever
	 * name is now stored.
	 */
	final void recordLastPay() {
		mLastPayChannel = Utils.getStringValue("lastpayid");
		initPayChannelView();
	}

	/**
	 * A missing extra gives -1, which means no direct jump.
	 */
	private void getData() {
		Intent intent = getIntent();
		mPayType = intent.getIntExtra("payType", -1);
	}

	/**
	 * refreshConfig starts the config request that later fills the grid.
	 */
	private void initView() {
		TextView textView = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "title_textview"));
		textView.setText(getString(MResource.getIdByName(getApplication(),
				"string", "i91pay_recharge_title")));
		enableBackBtn();
		refreshConfig();
	}

	/**
	 * The notice shows only when it has a title and is clickable only when it also has a URL. The
	 * tip shows only when it is non-empty; otherwise these views keep the visibility the layout
	 * gives them.
	 */
	private void initNoticeAndTip() {
		final PayConfigs.Notice mNotice = PayConfigReader.getInstance().mNotice;
		if (mNotice != null && !TextUtils.isEmpty(mNotice.Title)) {
			findViewById(
					MResource.getIdByName(getApplication(), "id",
							"paycenter_notice")).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(MResource.getIdByName(
					getApplication(), "id", "paycenter_notice_title"));
			tv.setText(mNotice.Title);
			if (!TextUtils.isEmpty(mNotice.Url)) {
				findViewById(
						MResource.getIdByName(getApplication(), "id",
								"paycenter_notice")).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Utils.hrefTurnActivity(i91PayCenterActivity.this, mNotice.Url);
			                	ToastHelper.shortToastText(mNotice.Url);
							}

						});
			}
		}
		final String mTip = PayConfigReader.getInstance().mTip;
		if (!TextUtils.isEmpty(mTip)) {
			findViewById(
					MResource.getIdByName(getApplication(), "id",
							"paycenter_tip_title")).setVisibility(View.VISIBLE);
			findViewById(
					MResource.getIdByName(getApplication(), "id", "paycenter_tip"))
					.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(MResource.getIdByName(
					getApplication(), "id", "paycenter_tip"));
			tv.setText(mTip);
		}
	}

	/**
	 * Registers the listener before sending, so the reply has somewhere to go. The stored token is
	 * 3DES-CBC encrypted with the config's hex-decoded LocalKey and sent as hex. It therefore
	 * needs the config to be parsed first, which the config listener ensures by calling this only
	 * after a successful parse.
	 */
	static void TokenLogin() {
		LoginResponseManager.getInstance().getResponseHandler()
				.setOnTokenLoginListener(mOnTokenLoginListener);
		TokenLoginRequestInfo rInfo = new TokenLoginRequestInfo();
		String encryptedLoginToken = PayOrderInfoManager
				.getPayOrderInfoManager().getPayOrderInfo().LoginToken;
		try {
			byte[] cipherText = DesUtils.des3EncodeCBC(null, encryptedLoginToken.getBytes(),
					RSAUtils.hexStringToBytes(PayConfigReader.getInstance()
							.getPayConfigs().LocalKey));
			encryptedLoginToken = RSAUtils.bytesToHexString(cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TokenLoginRequestInfo.TokenLoginRequestContent) rInfo.Content).mLoginToken = encryptedLoginToken;
		LoginRequestManager.getInstance().requestTokenLogin(rInfo,
				ContextUtil.getContext());
	}

	/**
	 * The listener is registered before the request so the reply reaches it.
	 */
	private void refreshConfig() {
		LoginResponseManager.getInstance().getResponseHandler()
				.setOnGetDynamicKeyListener(mOnGetDynamicKeyListener);
		LoginRequestManager.getInstance().requestGetDynamicKey(this,
				PayConst.MERCHANTID, PayConst.PARSER_VER);
	}

	/**
	 * Called only once the config is ready. With a payType given, the screen finishes right after
	 * goPayDirect, whether or not a matching category was found.
	 */
	final void showConfig() {
		initNoticeAndTip();
		initPayChannels();
		initPayChannelView();
		if (mPayType >= 0) {
			goPayDirect();
			finish();
		}
	}

	/**
	 * Filters first, because sorting then picks the first remaining entry as the default choice.
	 */
	private void initPayChannels() {
		filterPayChannel();
		resortPayChannel();
	}

	/**
	 * Rebuilds mPayCategorys from the config's channel list. One named category is always dropped.
	 * When the only SIM code is -1, the phone-bill category and the two categories gated by
	 * isUnicomSim are dropped. Those two also need a SIM reporting code 46001: for example, codes
	 * [46000] keep the phone-bill category but drop both. The balance category needs a pay
	 * password and a balance of at least 1. The WeChat category needs its package installed.
	 */
	private void filterPayChannel() {
		mPayCategorys.clear();
		ArrayList<PayConfigs.Category> originPayCategorys = PayConfigReader
				.getInstance().getChannelListByName("熊猫币").mlCategoryList;
		boolean isUnicomSim = false;
		int[] simOperators = Deviceinfo.getSimOperators();
		for (int i = 0; i < simOperators.length; ++i) {
			if (simOperators[i] == 46001) {
				isUnicomSim = true;
				break;
			}
		}

		for (int i = 0; i < originPayCategorys.size(); ++i) {
			PayConfigs.Category mCategory = originPayCategorys.get(i);
			if (TextUtils.equals(mCategory.Name, "财付通"))
				continue;
			if (simOperators.length == 1
					&& simOperators[0] == -1
					&& (TextUtils.equals(mCategory.Name, "话费充值")
							|| TextUtils.equals(mCategory.Name, "联通快捷支付") || TextUtils
								.equals(mCategory.Name, "联通沃阅读"))) {
				continue;
			}
			if (!isUnicomSim
					&& (TextUtils.equals(mCategory.Name, "联通快捷支付") || TextUtils
							.equals(mCategory.Name, "联通沃阅读"))) {
				continue;
			}
			if (TextUtils.equals(mCategory.Name, "91豆")
					&& (UserInfo.getInstance().mPayPasswordStatus == 0 || UserInfo
							.getInstance().mAccountTotalMoney < 1)) {
				continue;
			}
			if (TextUtils.equals(mCategory.Name, "微信支付")) {
				if (!Utils.isApkInstalled(this, "com.tencent.mm")) {
					continue;
				}
				else
				{
					if (!Utils.doesLaunched()) {
						// This edits the category object from the config's own list, so the new
						// SortId stays on it for later sorts.
						mCategory.SortId = 2;
					}
				}
			}
			mPayCategorys.add(mCategory);
		}
		// Set after the loop, so only the first filter pass ever sees the not-yet-launched state.
		Utils.setLaunched();
	}

	/**
	 * Orders categories by ascending SortId. Collections.sort is stable, so categories with equal
	 * SortId keep their config order.
	 */
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			PayConfigs.Category a = (PayConfigs.Category) lhs;
			PayConfigs.Category b = (PayConfigs.Category) rhs;
			return a.SortId - b.SortId;
		}
	}

	/**
	 * On an empty list, mPayCategory keeps whatever value it had.
	 */
	private void resortPayChannel() {
		if (mPayCategorys != null && mPayCategorys.size() > 0) {
			Collections.sort(mPayCategorys, new SortComparator());
			mPayCategory = mPayCategorys.get(0);
		}
	}

	/**
	 * Returns quietly if the layout has no grid container. Clearing it first stops rows from being
	 * added twice on repeated calls.
	 */
	private void initPayChannelView() {
		LinearLayout linearParent = (LinearLayout) findViewById(MResource
				.getIdByName(getApplication(), "id", "paycenter_gridview_layout"));
		if (null == linearParent) {
			return;
		}
		linearParent.removeAllViews();
		refreshPayChannelView(linearParent);
	}

	/**
	 * Lays the categories out in rows of three, with a weighted blank spacer between cells and a
	 * dotted line between rows but not after the last row.
	 */
	private void refreshPayChannelView(LinearLayout linearParent) {
		if (linearParent == null || mPayCategorys == null
				|| mPayCategorys.isEmpty()) {
			return;
		}
		int paddingLeft = Utils.dipDimensionInteger(15.5f);
		int paddingRight = paddingLeft;
		int paddingTop = 0;
		int paddingBottom = 0;
		int vSpace = Utils.dipDimensionInteger(10.0f);
		int hSpace = 0;
		int numColumns = 3;
		linearParent.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		int count = mPayCategorys.size();
		int row = 0;
		// Rounds the row count up; for example, 7 categories give 7/3 + 1 = 3 rows.
		if (count % numColumns == 0) {
			row = count / numColumns;
		} else {
			row = count / numColumns + 1;
		}
		int width = LayoutParams.FILL_PARENT;
		int height = LayoutParams.WRAP_CONTENT;
		LayoutParams lParmLine = new LayoutParams(width, height);
		lParmLine.topMargin = Utils.dipDimensionInteger(23f);
		width = LayoutParams.WRAP_CONTENT;
		LayoutParams lParmNode = new LayoutParams(width, height);
		width = LayoutParams.FILL_PARENT;
		height = LayoutParams.WRAP_CONTENT;
		LayoutParams lParmBlank = new LayoutParams(width, height);
		lParmBlank.weight = 1.0f;
		width = LayoutParams.FILL_PARENT;
		height = LayoutParams.WRAP_CONTENT;
		LayoutParams lParmSplit = new LayoutParams(width, height);
		for (int x = 0; x < row; ++x) {
			LinearLayout linearSub = new LinearLayout(this);
			linearSub.setOrientation(LinearLayout.HORIZONTAL);
			linearSub.setPadding(vSpace, hSpace, vSpace, hSpace);
			for (int y = 0; y < numColumns; ++y) {
				View view = getLayoutInflater().inflate(
						MResource.getIdByName(getApplication(), "layout",
								"i91pay_choose_paytype"), null, false);
				// For example, row 1, column 2 gives index 5. With 7 categories, indexes 7 and 8
				// are still inflated and added, but they stay blank and have no click listener,
				// which keeps the columns aligned.
				final int index = x * numColumns + y;
				if (index < count) {
					final int position = index;
					// The wrapper is shared, so its fields are read right away, before the next
					// cell's call overwrites them.
					ChoosePayTypeDataWrapper dataWrapper = this.getData(index);
					TextView textTitle = (TextView) view.findViewById(MResource
							.getIdByName(getApplication(), "id",
									"grid_paytype_title"));
					textTitle.setText(dataWrapper.Name);
					TextView textBottom = (TextView) view.findViewById(MResource
							.getIdByName(getApplication(), "id",
									"grid_paytype_bottom"));
					if (!TextUtils.isEmpty(dataWrapper.Bottom)) {
						textBottom.setText(dataWrapper.Bottom);
						textBottom.setVisibility(View.VISIBLE);
					} else {
						textBottom.setText("");
						textBottom.setVisibility(View.GONE);
					}
					ImageView imageItem = (ImageView) view.findViewById(MResource
							.getIdByName(getApplication(), "id",
									"grid_paytype_image"));
					imageItem.setImageResource(MResource.getIdByName(
							getApplication(), "drawable", dataWrapper.ResKey));
					ImageView imageSubscript = (ImageView) view
							.findViewById(MResource.getIdByName(getApplication(),
									"id", "grid_paytype_subscript_image"));
					// The corner image shows for the last-used category or when there is Left
					// text; the last-used marker wins when both apply.
					if (!dataWrapper.KeyFlag
							&& TextUtils.isEmpty(dataWrapper.Left)) {
						imageSubscript.setVisibility(View.GONE);
					} else {
						imageSubscript.setVisibility(View.VISIBLE);
					}
					if (dataWrapper.KeyFlag) {
						imageSubscript.setImageResource(MResource.getIdByName(
								getApplication(), "drawable", "recharge_last"));
					} else if (!TextUtils.isEmpty(dataWrapper.Left)) {
						imageSubscript.setImageBitmap(Utils.getLeftTopBitmap(dataWrapper.Left));
					}
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Uses the captured position, so the tap selects the category this
							// cell was built from.
							mPayCategory = mPayCategorys.get(position);
							doNext();
						}

					});
				}
				linearSub.addView(view, lParmNode);
				// 按钮间添加空白列
				if (y != numColumns - 1) {
					LinearLayout blank = new LinearLayout(this);
					linearSub.addView(blank, lParmBlank);
				}
			}
			linearParent.addView(linearSub, lParmLine);
			// 行间添加虚线
			if (x != row - 1) {
				LinearLayout split = new LinearLayout(this);
				split.setBackgroundDrawable(Utils.getRepeatBitmap(MResource
						.getIdByName(getApplication(), "drawable",
								"dotted_line_part")));
				linearParent.addView(split, lParmSplit);
			}
		}
	}

	/**
	 * Only informs the user; OK rebuilds the grid through recordLastPay and closes the dialog, and
	 * no payment screen is started.
	 */
	private void openWebPay() {
		View v = View.inflate(
				this,
				MResource.getIdByName(getApplication(), "layout",
						"i91pay_website_recharge"), null);
		View line = v.findViewById(MResource.getIdByName(
				getApplication(), "id", "i91pay_dialog_line"));
		SkinChangeManager.getInstance().changeBackGroundColor(line, false);
		TextView tvTitle = (TextView) v
				.findViewById(MResource.getIdByName(getApplication(), "id",
						"i91pay_website_recharge_title"));
		SkinChangeManager.getInstance().changeTextColor(tvTitle, false);
		final Dialog dialog = new CustomDialog(this, v);
		Button btnOK = (Button) v.findViewById(MResource.getIdByName(
				getApplication(), "id", "ok"));
		SkinChangeManager.getInstance().changeBackgroundDrawable(btnOK, false);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordLastPay();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Clears mPayType before moving on, so the jump happens only once; with no matching category,
	 * nothing is launched.
	 */
	private void goPayDirect() {
		PayConfigs.Category category = PayConfigReader.getInstance()
				.getPayCategoryByPayType(mPayType);
		if (null != category) {
			mPayCategory = category;
			mPayType = -1;
			doNext();
		}
	}

	/**
	 * Maps the chosen category's name to its screen. An unmatched name leaves target null, so
	 * nothing starts. The web category opens a dialog instead of a screen. The last category
	 * reuses the SMS recharge screen with JumpUnicomShop set.
	 */
	final void doNext() {
		Class<?> target = null;
		Boolean jumpUnicomShop = false;
		if (TextUtils.equals("手机充值卡",
				mPayCategory.Name)) {
			target = i91PayPhoneCardRechargeActivity.class;
		} else if (TextUtils.equals(
				"财付通", mPayCategory.Name)) {
			target = i91PayChooseMoneyOneClickActivtiy.class;
		} else if (TextUtils.equals("支付宝",
				mPayCategory.Name)) {
			target = i91PayChooseMoneyAlipayActivtiy.class;
		} else if (TextUtils.equals("话费充值",
				mPayCategory.Name)) {
			target = i91PaySmsRechargeActivity.class;
		} else if (TextUtils.equals("储蓄卡",
				mPayCategory.Name)) {
			target = i91PayChooseMoneyCreditActivtiy.class;
		} else if (TextUtils.equals("信用卡",
				mPayCategory.Name)) {
			target = i91PayChooseMoneyVisaActivtiy.class;
		} else if (TextUtils.equals("微信支付",
				mPayCategory.Name)) {
			// The WeChat screen is looked up by reflection in the host app's package. The package
			// comes from the order, or from a fallback chosen by MerchantID when the order has
			// none; if the class is missing, target stays null.
			String packageName = PayOrderInfoManager.getPayOrderInfoManager()
					.getPayOrderInfo().PackageName;
			if (TextUtils.isEmpty(packageName)) {
				if (PayOrderInfoManager.getPayOrderInfoManager()
						.getPayOrderInfo().MerchantID == 100001L) {
					packageName = "com.pelnevex.book";
				} else {
					packageName = "com.nd.android.pandareader";
				}
			}
			String className = packageName + ".wxapi.WXPayEntryActivity";
			try {
				target = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				target = null;
			}
			Log.e("i91PayCenterActivity", "WeiXinPay's class name="
					+ className);
		} else if (TextUtils.equals("建行WAP",
				mPayCategory.Name)) {
			target = i91PayChooseMoneyConstructionBankActivity.class;
		} else if (TextUtils.equals(
				"91网站",
				mPayCategory.Name)) {
			openWebPay();
			return;
		} else if (TextUtils.equals("91豆",
				mPayCategory.Name)) {
			target = i91PayChooseMoneyBeanActivtiy.class;
		} else if (TextUtils.equals(
				"联通快捷支付", mPayCategory.Name)) {
			target = i91PayChooseMoneyUnicomQuickActivity.class;
		} else if (TextUtils
				.equals("联通沃阅读", mPayCategory.Name)) {
			target = i91PaySmsRechargeActivity.class;
			jumpUnicomShop = true;
		}

		if (null != target) {
			Intent intent = new Intent(this, target);
			intent.putExtra("needQuitOrNot", mNeedQuitWhenFinish);
			intent.putExtra("JumpUnicomShop", jumpUnicomShop);
			// Every child starts with request code 1000, and onActivityResult reads the SDK result
			// code rather than this code.
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public int getCount() {
		return mPayCategorys.size();
	}

	/**
	 * If the stored category is null, the wrapper keeps the previous category's values. KeyFlag is
	 * true only when the name matches mLastPayChannel.
	 */
	@Override
	public ChoosePayTypeDataWrapper getData(int position) {
		if (mChoosePayTypeDataWrapper == null) {
			mChoosePayTypeDataWrapper = new ChoosePayTypeDataWrapper();
		}
		PayConfigs.Category category = mPayCategorys.get(position);
		if (category != null) {
			mChoosePayTypeDataWrapper.Name = category.Name;
			mChoosePayTypeDataWrapper.ResKey = category.ResKey;
			mChoosePayTypeDataWrapper.KeyFlag = (TextUtils.equals(
					category.Name, mLastPayChannel));
			mChoosePayTypeDataWrapper.Left = category.Left;
			mChoosePayTypeDataWrapper.Bottom = category.Bottom;
		}
		return mChoosePayTypeDataWrapper;
	}

	/**
	 * Returns the raw category, not the shared wrapper.
	 */
	@Override
	public Object getObject(int position) {
		return mPayCategorys.get(position);
	}

	/**
	 * Ignores the request and result codes. Only an SDK result code of 0 closes this screen and
	 * reports back; any other code leaves the grid open for another try.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (i91pay.getResultCode() == 0) {
			finish();
			doWhenFinish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the SDK's current result code and message to the registered callback, if there is one.
	 */
	@Override
	protected void doWhenFinish() {
		i91pay.IPayCallback payCallBack = i91pay.getCallback();
		if (payCallBack != null) {
			payCallBack.onPayCallback(i91pay.getResultCode(),
					i91pay.getErrorMsg());
		}
	}

}
