/*
 * Drives a purchase as a state machine on an Android Handler: each state is a message code, and
 * startPayment, scheduleNext and dispatchState set pendingWhat and post the next code.
 * handleMessage routes every code to one of two switches, chosen once in bind from the entity's
 * content id: an SMS-charge branch (10000 to 10800) or the regular branch (5000 to 6800). States
 * hand results and order data to each other through resultBundle, and the dialogs and listeners
 * created here post further states back to this same handler. Most paths end in 4800, which calls
 * onOrderReady, or in 4900 or 10800, which call onPaymentResult; subclasses supply those hooks and
 * the entity check.
 */
package com.pelnevex.book.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.cmreader.ApiResult;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.cmreader.model.ChargeInfo;
import com.pelnevex.book.bookread.cmreader.model.OrderInfo;
import com.pelnevex.book.bookread.cmreader.model.SubscribeInfo;
import com.pelnevex.book.bookread.ndb.net.image.DownloadUrlGenerator;
import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.VisitLogHelper;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadSession;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.ProgressListener;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.BookShopActivity;
import com.pelnevex.book.zone.DownloadStateHolder;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.catalog.BatchOrderDialog;
import com.pelnevex.book.zone.catalog.ChapterMenu;
import com.pelnevex.book.zone.catalog.ResultDialogManager;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterItem;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.Serializable;

public abstract class PaymentFlowHandler extends Handler {
	
	/**
	 * Bundle keys under which states pass the latest ResultMessage and the SMS-branch order data,
	 * price, show name, order message and order URL to one another.
	 */
	private static final String CODE_RESULT_MESSAGE = "code_result_message";
	private static final String CODE_CMREAD_DATA = "code_cmread_data";
	private static final String CODE_CMREAD_PRICE = "code_cmread_price";
	private static final String CODE_CMREAD_SHOWNAME = "code_cmread_showName";
	private static final String CODE_CMREAD_ORDERMSG = "code_cmread_orderMsg";
	private static final String CODE_CMREAD_ORDER_URL = "code_cmread_orderUrl";
	
	Activity activity;
	PaymentEntity entity;
	String extraInfo;
	
	/**
	 * Code of the last state posted; it starts at Integer.MIN_VALUE and scheduleNext adds 100 to
	 * it, so 5000 becomes 5100.
	 */
	public int pendingWhat = Integer.MIN_VALUE;
	
	/**
	 * Launch level copied from the entity in bind; state 6700 shows its retry dialog only when
	 * this is 8, and submitOrder(true) sets it to 4.
	 */
	int state;
	/**
	 * Shared store between states: one state writes a result or data, then posts the state that
	 * reads it.
	 */
	Bundle resultBundle = new Bundle();
	/**
	 * The one dialog this handler currently shows; each state that opens a new one dismisses this
	 * one first if it is still showing.
	 */
	AlertDialog2 waitingDialog;
	
	/**
	 * Set once in bind; it picks which switch handleMessage uses for every message.
	 */
	private boolean cmreadMode;
	ChapterMenu orderLoader;
	ChapterItem novelCallback;
	
	/**
	 * Retry counters for state 6300, cleared whenever the flow starts or ends, so subcodes 4 and
	 * 10 are each retried at most once per run.
	 */
	private int estimateRetryCount;
	private int rechargeRetryCount;
	
	public PaymentFlowHandler(Activity activity, PaymentEntity entity) {
		bind(activity, entity);
	}
	
	public PaymentFlowHandler(Activity activity, PaymentEntity entity, Looper looper) {
		super(looper);
		bind(activity, entity);
	}
	
	/**
	 * Changes only the handler's launch level, not the entity's.
	 */
	static void setFreeLevel(PaymentFlowHandler handler) {
		handler.state = 4;
	}
	
	public final void setOrderLoader(ChapterMenu orderLoader) {
		this.orderLoader = orderLoader;
	}
	
	public final void setNovelCallback(ChapterItem novelCallback) {
		this.novelCallback = novelCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (cmreadMode) {
			processCmreadMessage(msg);
		} else {
			processPaymentMessage(msg);
		}
	}
	
	/**
	 * 启动页面流程
	 */
	public final void startPayment() {
		// Both switches enter through 5000, which checks the entity and either reports it ready or
		// begins the request.
		this.pendingWhat = 5000;
		sendEmptyMessage(this.pendingWhat);
	}
	
	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	/**
	 * 跳转到下一个HANDLE状态
	 */
	public final void scheduleNext() {
		// Relies on states being 100 apart: from 5000 this posts 5100.
		this.pendingWhat+=100;
		sendEmptyMessage(this.pendingWhat);
	}
	
	/**
	 * 跳转到指定的HANDLE状态
	 */
	public final void dispatchState(int state) {
		// The message is queued rather than run inline, so the caller finishes before the new
		// state runs on the handler's looper.
		this.pendingWhat = state;
		sendEmptyMessage(this.pendingWhat);
	}
	
	/**
	 * 显示对话框
	 */
	public final void showConfirm() {
		dispatchState(5200);
	}
	
	/**
	 * Stores the result and moves to the state that handles its code.
	 */
	static void dispatchResult(PaymentFlowHandler handler, ResultMessage result) {
		// Stored before the switch so the target state can read it from resultBundle.
		handler.resultBundle.putParcelable(CODE_RESULT_MESSAGE, result);
		// Code -90 ends the flow (4900), -14 shows a fail dialog (6600), -12 goes to subcode retry
		// handling (6300), 0 finishes as ready (4800), 5 goes to purchase handling (5500), and any
		// other code is reported, then ends (6500).
		switch (result.getCode()) {
		case -90:
			handler.dispatchState(4900);
			break;
		case -14:
			handler.dispatchState(6600);
			break;
		case -12:
			handler.dispatchState(6300);
			break;
		case 0:
			handler.pendingWhat = 4800;
			handler.sendEmptyMessage(handler.pendingWhat);
			break;
		case 5:
			handler.dispatchState(5500);
			break;
		default:
			handler.dispatchState(6500);
			break;
		}
	}
	
	static void submitFreeOrder(PaymentFlowHandler handler) {
		handler.submitOrder(true);
	}
	
	static void showBatchOrderDialog(PaymentFlowHandler handler, DataPullover puller, String hint) {
		// Wraps this handler in the four dialog callbacks so the dialog's actions reach it.
		PaymentProgressCallback progressCallback = new PaymentProgressCallback(handler);
		BatchConfirmListener confirmCallback = new BatchConfirmListener(handler);
		BatchCancelListener cancelCallback = new BatchCancelListener(handler);
		BatchDismissListener dismissCallback = new BatchDismissListener(handler);
		// Resets the order dialog flags so the new dialog starts unchecked and enabled.
		ViewUtils.setOrderDialogChecked(false);
		ViewUtils.setOrderDialogEnabled(true);
		// Without an order loader no dialog is shown and this method posts no state.
		if (handler.orderLoader != null) {
			if (handler.waitingDialog != null && handler.waitingDialog.isShowing()) {
				handler.waitingDialog.dismiss();
			}
			Activity activity = handler.activity;
			// Chapters and prices are prepared before the selected chapters are read for the
			// dialog.
			handler.orderLoader.prepareChapters();
			handler.orderLoader.preparePrices();
			handler.waitingDialog = BatchOrderDialog.show(activity, hint, progressCallback, confirmCallback,
					cancelCallback, dismissCallback, puller, handler.orderLoader.getSelectedChapters());
		}
	}

	/**
	 * 绑定Activity和包订购Entity
	 */
	private final void bind(Activity activity, PaymentEntity entity) {
		this.activity = activity;
		this.entity = entity;
		/*
		 * 判断是否为和阅读模式
		 */
		this.cmreadMode = (CmSmsHelper.isChannelCode(entity != null ? entity.getContentId() : null));
		// Precondition: entity must not be null; the content id line tolerates null, but
		// getLaunchLevel is called without a check.
		state = entity.getLaunchLevel();
	}
	
	/**
	 * 获取当前数据
	 */
	public final PaymentEntity getEntity() {
		return this.entity;
	}
	
	/**
	 * confirmListener dismisses the dialog and posts 5300; the cancel, back-key and close
	 * listeners are likewise built around this handler and shared by several dialogs.
	 */
	private DialogInterface.OnClickListener confirmListener = new PaymentDismissListener(this);
	private DialogInterface.OnClickListener cancelListener = new DialogCancelClick(this);
	
	/**
	 *返回健监听
	 */
	public DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	
	private DialogInterface.OnClickListener closeListener = new CloseDialogClick(this);
	
	private final void submitOrder(boolean freeOrder) {
		// A free order sets launch level 4 on both handler and entity and reports the stored
		// result (or a new -90 result) through onPaymentResultWithEntity before the submit below.
		if (freeOrder) {
			state = 4;
			entity.setLaunchLevel(4);
			
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			if (result == null) {
				result = new ResultMessage(-90);
			}

			onPaymentResultWithEntity(result, entity);
		}
		
		// In every case the stored result, which may be null if none was stored, is sent with the
		// entity and extra info to a PurchaseSubmitTask.
		ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
		PurchaseSubmitTask submitTask = new PurchaseSubmitTask(entity, extraInfo, new PurchaseCallback(this));
		submitTask.execute(result);
	}
	
	private final void resetRetryCounts() {
		this.estimateRetryCount = 0;
		this.rechargeRetryCount = 0;
	}
	
	private void processCmreadMessage(Message msg) {
		switch (msg.what) {
		
		// Ready state: marks the entity level 4 and clears the retries before onOrderReady.
		case 4800: {
			entity.setLaunchLevel(4);
			resetRetryCounts();
			onOrderReady(entity);
			break;
		}
		
		// Ending state: reports the stored result, or a new -90 result when none was stored.
		case 4900: {
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			if (result == null) {
				result = new ResultMessage(-90);
			}
			resetRetryCounts();
			onPaymentResult(result);
			break;
		}
		
		case 5000: {
			resetRetryCounts();
			if (checkEntity(entity)) {
				// pendingWhat is set to 4800 without posting it, because onOrderReady is called
				// directly.
				pendingWhat = 4800;
				onOrderReady(entity);
			} else {
				// Unlike the regular branch, a failed check goes straight to the purchase request,
				// skipping login and hint prompts.
				dispatchState(10000);
			}
			break;
		}
		
		case 10000: {
			String password = entity.getPassword();
			// The request returns its result directly, and handleCmreadResult maps it to the next
			// state.
			ResultMessage result = CmSmsHelper.requestPurchase(entity.getContentId(), entity.getChapterId(), password);
			handleCmreadResult(result);
			break;
		}
		
		case 10100: {
			// The waiting bar is hidden before the charge confirm dialog appears.
			if (this.activity instanceof BaseActivity) {
				((BaseActivity) this.activity).hideWaiting();
			}
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			ChargeInfo chargeInfo = null;
			// Missing or wrongly typed data ends the flow at 4900; every data-reading SMS state
			// below does the same.
			if (object != null && (object instanceof ChargeInfo)) {
				chargeInfo = (ChargeInfo) object;
			}  else {
				dispatchState(4900);
				return;
			}
			CancelOrderClick listener = new CancelOrderClick(this);
			CancelPayCallback cancelListener = new CancelPayCallback(this);
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = CmSmsHelper.showSmsConfirmDialog( this.activity, chargeInfo, cancelListener, listener);
			break;
		}
		
		case 10200: {
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			ChargeInfo chargeInfo = null;
			if (object != null && (object instanceof ChargeInfo)) {
				chargeInfo = (ChargeInfo) object;
			}  else {
				dispatchState(4900);
				return;
			}
			// Without carrier availability no SMS is sent and the flow ends at 10800 with result
			// code 99.
			if (CmSmsHelper.isCarrierAvailable()) {
				ExitPayClick listener = new ExitPayClick(this);
				AutoPayCallback smsCallBack = new AutoPayCallback(this);
				CmSmsHelper.sendSmsOrder(activity, chargeInfo, smsCallBack, listener);
			} else {
				dispatchState(10800);
			}
			break;
		}
		
		case 10300: {
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			OrderInfo orderInfo = null;
			if (object != null && (object instanceof OrderInfo)) {
				orderInfo = (OrderInfo) object;
				// Price, show name and order message are kept for the tracking post that
				// handleCmreadResult sends after a successful order at launch level 8.
				resultBundle.putString(CODE_CMREAD_PRICE, orderInfo.getMarketPrice());
				resultBundle.putString(CODE_CMREAD_SHOWNAME, orderInfo.getShowName());
				resultBundle.putString(CODE_CMREAD_ORDERMSG, orderInfo.getOrderMsg());
				
				// With the order dialog flag disabled, the choice dialog is skipped and the order
				// goes straight to 10400.
				if (!ViewUtils.isOrderDialogEnabled()) {
					dispatchState(10400);
				} else {
					// 进入计费类型选择
					String productName = entity.getProductName();
					
					PayToggleCallback toggleCallback = new PayToggleCallback(this);
					ProductPayClick confirmCallback = new ProductPayClick(this);
					VipPayCallback cancelCallBack = new VipPayCallback(this);
					ViewUtils.setOrderDialogChecked(false);
					ViewUtils.setOrderDialogEnabled(true);
					if (waitingDialog != null && waitingDialog.isShowing()) {
						waitingDialog.dismiss();
					}
					waitingDialog = CmSmsHelper.showOrderDialog(this.activity, orderInfo, productName, toggleCallback, cancelCallBack, confirmCallback);
				}
			}  else {
				dispatchState(4900);
				return;
			}
			
			break;
		}
		
		
		case 10400: {
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			OrderInfo orderInfo = null;
			if (object != null && (object instanceof OrderInfo)) {
				orderInfo = (OrderInfo) object;
			}  else {
				dispatchState(4900);
				return;
			}
			
			// A stored order URL takes precedence; otherwise a required verify code leads to the
			// links dialog at 10500, or the order info's own relative URL is prefixed with a fixed
			// host and parsed.
			String orderUrl = resultBundle.getString(CODE_CMREAD_ORDER_URL);
			if (!TextUtils.isEmpty(orderUrl)) {
				//进入Url解析
				String password = entity.getPassword();
				ResultMessage result = CmSmsHelper.parseOrderResponse(orderUrl, password);
				handleCmreadResult(result);
			} else {
				if (orderInfo.isVerifyCodeRequired()) {
					dispatchState(10500);
				} else {
					String password = entity.getPassword();
					ResultMessage result = CmSmsHelper.parseOrderResponse("http://wap.cmread.com" + ((OrderInfo) object).getOrderUrl(), password);
					handleCmreadResult(result);
				}
			}
			break;
		}
		
		case 10500: {
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			OrderInfo orderInfo = null;
			if (object != null && (object instanceof OrderInfo)) {
				orderInfo = (OrderInfo) object;
			}  else {
				dispatchState(4900);
				return;
			}
			
			OrderUrlPayClick listener = new OrderUrlPayClick(this);
			ChargeConfirmCallback closeListener = new ChargeConfirmCallback(this);
			ViewUtils.setOrderDialogChecked(false);
			ViewUtils.setOrderDialogEnabled(true);
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = CmSmsHelper.showLinksDialog(activity, orderInfo, closeListener, listener);
			break;
		}
		
		case 10600: {
			Serializable object = resultBundle.getSerializable(CODE_CMREAD_DATA);
			SubscribeInfo subscribeInfo = null;
			if (object != null && (object instanceof SubscribeInfo)) {
				subscribeInfo = (SubscribeInfo) object;
			}  else {
				dispatchState(4900);
				return;
			}
			
			String productName = entity.getProductName();
			ProcessPayClick toggleCallback = new ProcessPayClick(this);
			ContinuePayCallback confirmCallback = new ContinuePayCallback(this);
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			// Replaces any showing dialog with the subscribe dialog for the stored SubscribeInfo.
			waitingDialog = CmSmsHelper.showSubscribeDialog(activity, subscribeInfo, productName, confirmCallback, toggleCallback);
			break;
		}
		
		case 10700: {
			// Opens the zone recharge page when there is an activity, then ends the flow at 10800
			// either way.
			if (activity != null) {
				Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
				String url = StyleZoneManager.getZoneUrl("cmccrechargeurl");
				intent.putExtra("code_visit_url", url);
				intent.putExtra("code_visit_title", activity.getString(2131363232));
				activity.startActivity(intent);
			}
			dispatchState(10800);
			break;
		}
		
		case 10800: {
			resetRetryCounts();
			// Ends the SMS branch with the fixed result code 99.
			ResultMessage result = new ResultMessage(99);
			onPaymentResult(result);
			break;
		}
		
		default: {
			break;
		}
		}
	}
	
	private void processPaymentMessage(Message msg) {
		switch (msg.what) {
		
		case 4800: {
			entity.setLaunchLevel(4);
			resetRetryCounts();
			onOrderReady(entity);
			break;
		}
		
		case 4900: {
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			if (result == null) {
				result = new ResultMessage(-90);
			}
			resetRetryCounts();
			onPaymentResult(result);
			break;
		}
		
		case 5000: {
			resetRetryCounts();
			boolean orderReady = checkEntity(entity);
			if (orderReady) {
				pendingWhat = 4800;
				onOrderReady(entity);
			} else {
				// A failed check moves on to 5100.
				scheduleNext();
			}
			break;
		}
		
		case 5100: {
			// Launch levels 1 and 4 skip the login check and request at once; all others wait for
			// LoginCheckCallback.
			if (entity.getLaunchLevel() != 1 
					&& entity.getLaunchLevel() != 4) {
				LoginChecker loginChecker = LoginChecker.getInstance();
				loginChecker.checkLogin(activity, new LoginCheckCallback(this));
			} else {
				dispatchState(5300);
			}
			break;
		}
		
		case 5200: {
			// Only unpurchased items (purchase state 0) at launch level 8 get a price prompt;
			// level 9 gets one only when the entity carries a hint message; all others request at
			// once.
			if (entity.getPurchaseState() == 0
					&& entity.getLaunchLevel() == 8) {
				
				// Order type 6 uses the batch chapter dialog after the zone config loads; other
				// types show a plain confirm dialog.
				if (entity.getOrderType() == 6) {
					if (!ViewUtils.isOrderDialogEnabled()) {
						dispatchState(5300);
					} else {
						// The order loader is built once and kept for later runs.
						if (orderLoader == null) {
							String productId = entity.getProductId();
							int orderType = entity.getOrderType();
							entity.getProductName();
							this.orderLoader = new ChapterMenu(activity, 
									productId, 
									orderType, 
									new CatalogLoader(), new DataPullover());
						}
						DataPullover puller = new DataPullover();
						String result = buildHintText(activity, entity.getBatchFlag(), entity.getPrice(), entity.getPayTip(), entity.getPayPrice());
						// The hint text and puller go to ZoneConfigCallback once the zone config
						// is available.
						StyleZoneManager.loadZoneConfigIfAbsent(puller, new ZoneConfigCallback(this, puller, result));
					}
					
				} else {
					String result = buildHintText(activity, entity.getBatchFlag(), entity.getPrice(), entity.getPayTip(), entity.getPayPrice());
					// A hint message from the entity overrides the built price text.
					String message = !TextUtils.isEmpty(entity.getHintMessage()) ? entity.getHintMessage() : result;
					
					DialogBuilder hintDialog = new DialogBuilder(activity);
					hintDialog.setTitle(2131361960).setMessage(message)
						.setPositiveButton(2131361828, confirmListener).setNegativeButton(2131362706, cancelListener);
					hintDialog.setOnKeyListener(keyListener);
					hintDialog.show();
				}
			} else {
			
				if (entity.getLaunchLevel() == 9) {
					if (!TextUtils.isEmpty(entity.getHintMessage())) {
						String message = entity.getHintMessage();
						DialogBuilder hintDialog = new DialogBuilder(activity);
						hintDialog.setTitle(2131361960).setMessage(message)
							.setPositiveButton(2131361828, confirmListener).setNegativeButton(2131362706, cancelListener);
						hintDialog.setOnKeyListener(keyListener);
						hintDialog.show();
					} else {
						dispatchState(5300);
					}
				} else {
					dispatchState(5300);
				}
			}
			break;
		}
		
		// Sets the waiting indicator by activity type: book shop and chat pages hide one already
		// showing, and any other activity except PurchaseHintActivity is cast to BaseActivity and
		// shows one, so it must be a BaseActivity there.
		case 5300: {
			// Show Waiting Bar
			if (activity instanceof BookShopActivity && ((BookShopActivity) activity).isLoadingShown()) {
				((BookShopActivity) activity).dismissLoading();
			} else if(activity instanceof ChatUserDetailActivity && ((ChatUserDetailActivity) activity).isWaiting()) {
				((ChatUserDetailActivity) activity).hideWaiting();
			} else if (!(activity instanceof PurchaseHintActivity)) {
				((BaseActivity) activity).showWaiting(0);
			}
			
			PaymentResultCallback paymentTask = new PaymentResultCallback(this);
			// The request runs as a task, and PaymentResultCallback receives its outcome.
			new PaymentRequestTask(paymentTask).execute(entity);
			break;
		}
		
		case 5400: {
			ResultDialogFactory dialogFactory = new ResultDialogFactory(activity);
			ResultMessage messageBody = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			dialogFactory.setButton(2131362139, new RetryPaymentClick(this));
			dialogFactory.setCancelListener(cancelListener);
			DialogBuilder paymentResultDialog = dialogFactory.create(messageBody, 2131362140);
			paymentResultDialog.show();
			break;
		}
		
		case 5500: {
			// Launch level 8 with an order type other than 6 reports the purchase, copies the
			// cover image and shows a result dialog; all other cases submit the order, as a free
			// order when the type is 6.
			if (entity.getLaunchLevel() == 8 && entity.getOrderType() != 6) {
				PaymentReporter.reportPurchase(entity);
				if (entity != null) {
					long bookId = entity.getBookId();
					// A book id of -1 skips the image copy.
					if (bookId != -1) {
						String imgDownloadUrl = "";
						// Order types 7, 9 and 10 map to image kinds 3, 1 and 2; any other type
						// leaves the URL empty, so nothing is copied.
						switch (entity.getOrderType()) {
						case 7:
							imgDownloadUrl = DownloadUrlGenerator.imgUrl(3, bookId);
							break;
							
						case 9:
							imgDownloadUrl = DownloadUrlGenerator.imgUrl(1, bookId);
							break;
							
						case 10: 
							imgDownloadUrl = DownloadUrlGenerator.imgUrl(2, bookId);
							break;
						}
						
						if (!TextUtils.isEmpty(imgDownloadUrl)) {
							// The image is copied only when it already exists at its local storage
							// path.
							String path = StoragePaths.toLocalPath(imgDownloadUrl);
							File localPicPath = new File(path);
							if (localPicPath.exists()) {
								AssetCopier.copyAsync(localPicPath, new ImageCopyListener());
							}
						}
					}
				}
				
				ResultDialogFactory dialogFactory = new ResultDialogFactory(activity);
				ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
				dialogFactory.setButton(2131362704, new DownloadConfirmClick(this));
				dialogFactory.setCancelListener(closeListener);
				DialogBuilder hintDialog = dialogFactory.create(result, 2131362136);
				// A failure to show the dialog is logged, and the detail page refresh below still
				// runs.
				try {
					hintDialog.show();
				} catch(Exception e) {
					Logger.warn(e);
				}
			} else {
				submitOrder(entity.getOrderType() == 6);
			}
			
			// A detail page refreshes its purchase state after either path.
			if (activity != null && activity instanceof PyhDetailActivity) {
				((PyhDetailActivity)activity).refreshPurchaseState();
			}
			break;
		}
		
		case 6100: {
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			String hintMessage = result.getMessage();
			// Toasts the result's own message, or a default string when it is empty, then ends the
			// flow.
			if (!TextUtils.isEmpty(hintMessage)) {
				Toast.makeText(activity, hintMessage, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, 2131361952, Toast.LENGTH_SHORT).show();
			}
			dispatchState(4900);
			break;
		}
		
		case 6300: {
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			
			// Only a -12 result reaches the retry logic; anything else ends the flow.
			if (result == null || result.getCode() != -12) {
				dispatchState(4900);
				return;
			} else {
				String code = result.getSubCode();
				// A non-numeric subcode cannot select a retry, so it is reported as an error.
				if (!StringUtil.isNumeric(code)) {
					dispatchState(6500);
					return;
				}
				
				// each error code is retried only once
				switch (Integer.parseInt(code)) {
				// Example: the first -12 result with subcode 4 finds estimateRetryCount 0, posts
				// 5100 and sets the count to 1; a second one in the same run goes to 6500.
				case 4:
					//estimate_Error
					if (estimateRetryCount > 0) {
						Logger.error("-- sever sessionId estimate error! --");
						dispatchState(6500);
					} else {
						dispatchState(5100);
						estimateRetryCount++;
					}
					break;
					
				// Subcode 10 first shows the result dialog at 6400, and a repeat is reported as an
				// error.
				case 10:
					//recharg_Error
					if (rechargeRetryCount > 0) {
						Logger.error("-- sever recharg error! --");
						dispatchState(6500);
					} else {
						dispatchState(6400);
						rechargeRetryCount++;
					}
					break;
				default:
					dispatchState(6500);
					break;
				}
			}

			break;
		}
		
		case 6400: {
			PaymentFailCallback cancleListener = new PaymentFailCallback(this);
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			ResultDialogManager paymentHelper = ResultDialogManager.getInstance();
			// Dismissing this dialog runs PaymentFailCallback, which ends the flow at 4900.
			paymentHelper.showResultDialog(activity, new DrawableLoader(), result, cancelListener, cancleListener, true);
			break;
		}
		
		case 6500: {
			// Reports the stored result as an error, then ends the flow.
			PaymentReporter.reportError((ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE));
			dispatchState(4900);
			break;
		}
		
		case 6600: {
			ResultDialogFactory dialogFactory = new ResultDialogFactory(activity);
			ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
			// The result dialog's only button ends the flow through PaymentFailDialogListener.
			dialogFactory.setButton(2131362704, new PaymentFailDialogListener(this));
			dialogFactory.create(result, 2131362138).show();
			break;
		}
		
		case 6700: {
			// Uses the handler's launch level from bind, not the entity's: at 8 a retry dialog
			// whose button posts 5300 is shown; otherwise the request is sent again at once.
			if (state == 8) {
				ResultDialogFactory dialogFactory = new ResultDialogFactory(activity);
				ResultMessage result = (ResultMessage) resultBundle.getParcelable(CODE_RESULT_MESSAGE);
				dialogFactory.setButton(2131362139, new PaymentHintDialogListener(this));
				dialogFactory.setCancelListener(cancelListener);
				dialogFactory.create(result, 2131362137).show();
			} else {
				dispatchState(5300);
			}
			break;
		}
		
		case 6800: {
			// Launch level 4 reports ready before any download starts.
			if (entity.getLaunchLevel() == 4) {
				onOrderReady(entity);
			}
			
			// The DownloadData must arrive in msg.obj, which dispatchState never sets, so this
			// state is posted with a message object.
			if (msg.obj != null
					&& (msg.obj instanceof DownloadData)) {
				if (activity instanceof BookShopActivity
						|| activity instanceof ShowInfoBrowserActivity) {
					NdActionDispatcher.download(activity, (DownloadData) msg.obj);
				} else {
					// On other pages, an active download state holder is deactivated and given the
					// data instead of starting the download here.
					if (DownloadStateHolder.getInstance().isActive()) {
						DownloadStateHolder.getInstance().setActive(false);
						DownloadStateHolder.getInstance().setDownloadData((DownloadData) msg.obj);
						
					} else {
						NdActionDispatcher.download(activity, (DownloadData) msg.obj);
					}
				}
			}
			break;
		}
		
		default: {
			break;
		}
		}
	}
	
	/**
	 * Subclass hooks: onOrderReady on ready paths, checkEntity at 5000, onPaymentResult at the end
	 * states and onPaymentResultWithEntity for free orders.
	 */
	public abstract void onOrderReady(PaymentEntity entity);
	public abstract boolean checkEntity(PaymentEntity entity);
	public abstract void onPaymentResult(ResultMessage result);
	public abstract void onPaymentResultWithEntity(ResultMessage result, PaymentEntity entity);
	
	/**
	 * Replaces {0}, {1} and so on in the template with the underscore-separated parts of inf; for
	 * example, "Pay {0} for {1}" with "5_10" gives "Pay 5 for 10". An empty template or inf
	 * returns the template unchanged, and trailing empty parts are dropped by split.
	 */
	public static String formatTemplate(String template, String inf) {
		if(TextUtils.isEmpty(template) || TextUtils.isEmpty(inf)) {
			return template;
		}
		
		String[] inArr = inf.split("_");
		if(inArr != null && inArr.length > 0) {
			for (int i = 0; i < inArr.length; i++) {
				template = template.replace("{"+i+"}", inArr[i]);
			}
		}
		
		return template;
	}
	
	private static String buildHintText(Activity activity, String isBatch, String price, String payTip, String payPrice) {
		// Uses the price string resource unless the batch flag is exactly "true", in which case
		// the pay tip formatted with the pay price replaces it.
		String result = activity.getString(2131362134, price );
		if ("true".equals(isBatch)) {
			result = formatTemplate(payTip, payPrice);
		}
		return result;
	}
	
	private void handleCmreadResult(ResultMessage handleResult) {
		// API code 1 stores the charge data and goes to 10100, 0 is success and goes to 4800, 2
		// stores order info for 10300, and 3 stores subscribe info for 10600; other codes post no
		// state, and a null result or API result ends at 4900.
		if (handleResult != null && handleResult.getCmreadResult() != null) {
			ApiResult apiResult = handleResult.getCmreadResult();
			if (apiResult.getCode() == 1) {
				resultBundle.putSerializable(CODE_CMREAD_DATA, apiResult.getData());
				dispatchState(10100);
			} else if (apiResult.getCode() == 0) {
				// 订购成功进入Next流程
				if (entity.getLaunchLevel() == 8) {
					//和阅读 埋点
					String price = resultBundle.getString(CODE_CMREAD_PRICE, "0");
					String showName = resultBundle.getString(CODE_CMREAD_SHOWNAME, "");
					String orderMsg = resultBundle.getString(CODE_CMREAD_ORDERMSG, "");
					
					// At launch level 8, the saved price and show name are added as URL
					// parameters, and the HTML-stripped, URL-encoded order message is sent as a
					// multipart POST body.
					String visitLogUrl = VisitLogHelper.buildVisitLogUrl(entity);
					if (!TextUtils.isEmpty(visitLogUrl)) {
						// Any failure here is logged and does not stop the success path.
						try {
							String newUrl = UrlUtil.setParam(visitLogUrl, "price", new String[] {price});
							newUrl = UrlUtil.setParam(newUrl, "showName", new String[] {showName});
							orderMsg = CmSmsHelper.stripHtml(orderMsg);
							// Stays null when the order message is empty or encoding fails, and
							// the request then has a null body.
							byte[] reqByte = null;
							if (!TextUtils.isEmpty(orderMsg)) {
								try {
									orderMsg = UrlEncoder.encode(orderMsg);
									reqByte = FormEncoder.encodeMultipart(new FormParam[] {
											new FormParam("orderMsg", orderMsg)
									});
								}   catch (Exception e) {
									e.printStackTrace();
								}
							}
							DownloadSession sessionHelper = (DownloadSession) NetworkState.createSession(HttpMethod.post);
							sessionHelper.setBody(reqByte);
							sessionHelper.setHeaders(FormEncoder.multipartHeaders());
							sessionHelper.request(newUrl, (ProgressListener) null);
						} catch (Exception e) {
							Logger.exception(e);
						}
					}
					
					// The saved values are cleared so a later order does not reuse them.
					resultBundle.putString(CODE_CMREAD_PRICE, "0");
					resultBundle.putString(CODE_CMREAD_SHOWNAME, "");
					resultBundle.putString(CODE_CMREAD_ORDERMSG, "");
				}
				dispatchState(4800);
			} else if (apiResult.getCode() == 2) {
				resultBundle.putSerializable(CODE_CMREAD_DATA, apiResult.getData());
				dispatchState(10300);
			} else if (apiResult.getCode() == 3) {
				resultBundle.putSerializable(CODE_CMREAD_DATA, apiResult.getData());
				dispatchState(10600);
			}
		} else {
			dispatchState(4900);
		}
	}
}
