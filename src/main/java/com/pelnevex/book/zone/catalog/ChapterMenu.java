/*
 * Drives the catalog screen's sale button and its menus. bindButton attaches the button from the
 * activity layout. A click opens either a confirm dialog or, when UserStatus.isActive() is false,
 * a sale list dialog once the zone config has loaded, and choices in those dialogs reach the
 * DownloadCallback. Progress reaches the button only as messages to ProgressHandler. The batch
 * section keeps a synchronized selection of chapters and its total price, which separate calls
 * clean and sum.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterItem;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.NdSaleData;

public final class ChapterMenu {

	Activity activity;
	TextView progressButton;
	String bookId;
	int chapterCount;
	/**
	 * The dialog currently shown, either the confirm dialog built here or the sale list stored by
	 * ZoneConfigLoader; dismissDialog closes whichever it is.
	 */
	AlertDialog2 dialog;
	DownloadCallback downloadCallback;
	PurchaseCallback purchaseCallback;
	BatchCallback batchCallback;

	private View.OnClickListener buttonClickListener = new MenuClickListener(this);
	View.OnClickListener menuItemListener = new SaleClickListener(this);
	View.OnClickListener batchDownloadListener = new DownloadOptionListener(this);
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this menu, and button updates run there.
	 */
	private Handler progressHandler = new ProgressHandler(this);
	private CatalogLoader chapterPolicy;
	DataPullover chapterSource;

	public ChapterMenu(Activity activity, String bookId, int chapterCount,
			CatalogLoader chapterPolicy, DataPullover chapterSource) {
		this.activity = activity;
		this.bookId = bookId;
		this.chapterCount = chapterCount;
		this.chapterPolicy = chapterPolicy;
		this.chapterSource = chapterSource;
	}

	/**
	 * Must run before refreshButton or any progress message can change the button, since those
	 * skip while progressButton is null. When logged out, the button shows empty text on the
	 * shelf_menu_selector background.
	 */
	public final void bindButton() {
		boolean logged = UserStatus.isActive();
		progressButton = (TextView) activity.findViewById(R.id.catalog_btn_sale);
		int progress = UserStatus.getProgress();
		progressButton.setText(logged ? progressText(progress) : "");
		progressButton.setBackgroundResource(logged ? progressBackground(progress) : R.drawable.shelf_menu_selector);
		SkinManager.getInstance().applySkin(progressButton, false);
		progressButton.setOnClickListener(buttonClickListener);
		progressButton.setVisibility(View.GONE);
		refreshButton();
	}

	public final void dismissMenu() {
		dismissDialog();
	}

	public final void refreshButton() {
		if(progressButton != null) {
			boolean logged = UserStatus.isActive();
			int progress = UserStatus.getProgress();
			progressButton.setText(logged ? progressText(progress) : "");
			progressButton.setBackgroundResource(logged ? progressBackground(progress) : R.drawable.shelf_menu_selector);
			SkinManager.getInstance().applySkin(progressButton, false);
		}
	}

	public final void setDownloadCallback(DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	public final void setPurchaseCallback(PurchaseCallback purchaseCallback) {
		this.purchaseCallback = purchaseCallback;
	}

	public final void setBatchCallback(BatchCallback batchCallback) {
		this.batchCallback = batchCallback;
	}

	/**
	 * Does nothing without a chapterSource. The open dialog is dismissed first, so the previous
	 * dialog is not left showing once the field is overwritten.
	 */
	public final void showOrderDialog() {
		if (chapterSource != null) {
			if(!UserStatus.isActive()) {
				dismissDialog();
				// The sale list dialog is not built here; ZoneConfigLoader opens it after the zone
				// config arrives.
				StyleZoneManager.loadZoneConfigIfAbsent(chapterSource, new ZoneConfigLoader(this));
				return;
			}
			dismissDialog();
			dialog = new DialogBuilder(activity)
					.setMessage(2131361894)
					.setPositiveButton(R.array.guest_delete_download, new ConfirmButtonListener(this))
					.setNegativeButton(2131362706, new BackButtonListener(this)).create();
			dialog.show();
		}
	}

	static void finishChapterActivity(ChapterMenu menu) {
		if (menu.activity != null && menu.activity instanceof TROChapterActivity) {
			menu.activity.finish();
		}
	}

	/**
	 * Acts only when the view's tag is a SaleInfo with a non-empty href. It then closes the dialog
	 * and requests download mode 3 for that href and chapter, or shows a toast when offline. The
	 * chapter may be null, as it is from SaleClickListener.
	 */
	public final void handleSaleClick(View v, ChapterItem chapter) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof NdSaleData.SaleInfo) {
			NdSaleData.SaleInfo saleInfo = (NdSaleData.SaleInfo) tag;
			if (saleInfo != null) {
				if (!TextUtils.isEmpty(saleInfo.href)) {
					dismissDialog();

					if (NetworkState.isAvailable()) {
						if (downloadCallback != null) {
							downloadCallback.startDownload(
									3,
									saleInfo.href, chapter);
						}
					} else {
						ToastUtil.show(2131361821);
					}
				}
			}
		}
	}

	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * These three methods only queue messages (1200, 1300 and 1400) for ProgressHandler, so the
	 * button changes later, on the handler's thread.
	 */
	public final void resetProgress() {
		if (progressHandler != null) {
			progressHandler.sendEmptyMessage(1200);
		}
	}

	public final void postFinished(boolean success) {
		if (progressHandler != null) {
			progressHandler.sendMessage(progressHandler.obtainMessage(
					1300, new FinishMessage(
							this, success)));
		}
	}

	public final void postProgress(int percentage) {
		if (progressHandler != null) {
			progressHandler.sendMessage(progressHandler.obtainMessage(
					1400, percentage, 0));
		}
	}

	/**
	 * Clamps to the range 0 to 100 before formatting, e.g. -5 shows as 0 and 150 as 100.
	 */
	static String progressText(int c) {
		int a = c < 0 ? 0 : c;
		int b = a > 100 ? 100 : a;
		return ApplicationInit.appContext.getString(2131362338, b);
	}
	
	// One background per 12.5 percent step
	static int progressBackground(int percentage) {
		// The cast truncates: 30 gives 2.4, so step 2, and 100 gives step 8. Values of 112.5 and
		// above fall to the default image. -5 truncates to 0, while -13 gives -1 and also hits the
		// default.
		switch((int)(percentage/12.5)) {
		case 0:
			return R.drawable.download_big_waitting_0;
		case 1:
			return R.drawable.download_big_waitting_1;
		case 2:
			return R.drawable.download_big_waitting_2;
		case 3:
			return R.drawable.download_big_waitting_3;
		case 4:
			return R.drawable.download_big_waitting_4;
		case 5:
			return R.drawable.download_big_waitting_5;
		case 6:
			return R.drawable.download_big_waitting_6;
		case 7:
			return R.drawable.download_big_waitting_7;
		case 8:
			return R.drawable.download_big_waitting_8;
		default:
			return R.drawable.download_waitting_0;
		}
	}

	public final String getBookId() {
		return bookId;
	}

	public final int getChapterCount() {
		return chapterCount;
	}

	public final boolean isChapterAvailable() {
		return chapterPolicy != null ? chapterPolicy.isAllowDirect() : true;
	}


	// ---------------------------------------------------------------------------------------
	// Batch order: the chapters chosen for one order and their total price.
	// ---------------------------------------------------------------------------------------

	private final java.util.ArrayList<com.pelnevex.book.zone.novelzone.ChapterInfo> selectedChapters =
			new java.util.ArrayList<com.pelnevex.book.zone.novelzone.ChapterInfo>();
	/**
	 * Holds the sum from the latest preparePrices call; changing the selection does not update it.
	 */
	private int totalPrice;

	/** Chapters the next batch order is for; prepareChapters cleans the list. */
	public final synchronized void setSelectedChapters(
			java.util.List<com.pelnevex.book.zone.novelzone.ChapterInfo> chapters) {
		// Replaces the whole selection, and a null list leaves it empty. Entries are copied in, so
		// later changes to the caller's list do not reach it.
		selectedChapters.clear();
		if (chapters != null) {
			selectedChapters.addAll(chapters);
		}
	}

	/** Drops empty entries, chapters already queued or done, and repeats of a chapter id. */
	public final synchronized void prepareChapters() {
		// Removing through the iterator keeps the loop valid; removing from the list during a
		// for-each would throw ConcurrentModificationException.
		java.util.HashSet<String> seen = new java.util.HashSet<String>();
		java.util.Iterator<com.pelnevex.book.zone.novelzone.ChapterInfo> it = selectedChapters.iterator();
		while (it.hasNext()) {
			com.pelnevex.book.zone.novelzone.ChapterInfo chapter = it.next();
			if (chapter == null) {
				it.remove();
				continue;
			}
			String key = UserStatus.buildKey(chapter.getChapterId(), chapter.getTitle());
			// seen.add runs first for every entry, so the first chapter with a key claims it even
			// when it is then dropped as queued or done, and later repeats are dropped as well.
			// E.g. [A, A, null, B at 100 percent] becomes [A].
			if (!seen.add(key) || UserStatus.isQueued(chapter) || UserStatus.getPercent(key) >= 100) {
				it.remove();
			}
		}
	}

	/** Adds up the prices of the paid chapters selected (unparsable prices count as 0). */
	public final synchronized void preparePrices() {
		// Sums the list as it stands, so a call made before prepareChapters also counts entries
		// that pass would drop.
		int total = 0;
		for (com.pelnevex.book.zone.novelzone.ChapterInfo chapter : selectedChapters) {
			if (chapter.isPaid()) {
				total += parsePrice(chapter.getOriginalPrice());
			}
		}
		totalPrice = total;
	}

	/**
	 * Examples: " 12 " gives 12, "-3" gives 0, and "abc" or a number beyond the int range gives 0.
	 */
	static int parsePrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return 0;
		}
		try {
			return Math.max(0, Integer.parseInt(price.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final synchronized int getTotalPrice() {
		return totalPrice;
	}

	public final synchronized java.util.List<com.pelnevex.book.zone.novelzone.ChapterInfo> getSelectedChapters() {
		// Returns a copy, so callers can change the result without touching the selection or
		// holding the lock.
		return new java.util.ArrayList<com.pelnevex.book.zone.novelzone.ChapterInfo>(selectedChapters);
	}

	/** The buy button of a sale row: same as {@link #handleSaleClick(View, ChapterItem)}. */
	public final void startOrder(View v, ChapterItem chapter) {
		handleSaleClick(v, chapter);
	}
}
