/*
 * List adapter that shows one ROChapterItem row per ChapterInfo, marking the selected row and
 * labelling each chapter by its download, queue, payment and privilege state. getView recycles
 * rows except the one tagged as selected. It works out whether the chapter's id or signature is in
 * selectedIds, then hands off to the static bindChapterItem. The label strings and the
 * alternate-label switch are static, so the setting read by the newest adapter applies to every
 * row bound afterwards.
 */
package com.pelnevex.book.zone.novelzone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.UserStatus;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;

import java.util.Set;

public final class ChapterListAdapter extends BaseAdapter {
	private Context context;
	private ChapterInfo[] chapters;
	private ChapterWaitingCallback clickListener;
	private Set<String> selectedIds;
	private int selectedPosition;
	/**
	 * Resolved once when the class loads, from the application context, so these strings are never
	 * re-read afterwards.
	 */
	private static String lockedLabel = ApplicationInit.appContext.getString(R.string.locked);
	private static String downloadingLabel = ApplicationInit.appContext.getString(R.string.downloading);
	private static String unlockedLabel = ApplicationInit.appContext.getString(R.string.unlocked);
	private static String lockedLabelAlt = ApplicationInit.appContext.getString(R.string.locked_infinite);
	private static String downloadingLabelAlt = ApplicationInit.appContext.getString(R.string.downloading_infinite);
	private static String unlockedLabelAlt = ApplicationInit.appContext.getString(R.string.unlocked_infinite);
	/**
	 * Overwritten by every constructor from SettingManager and read by bindChapterItem for all
	 * adapters.
	 */
	private static boolean useAltLabels = false;
	private int itemHeight = 60;

	public ChapterListAdapter(Context context, ChapterInfo[] arr,
			int selectedPosition, ChapterWaitingCallback clickListener) {
		this.context = context;
		this.chapters = arr;
		this.selectedPosition = selectedPosition;
		this.clickListener = clickListener;
		// Converts 60 dip to pixels for this device; the initial 60 is replaced before any row is
		// built.
		itemHeight = ViewUtils.dipToPx(60f);
		useAltLabels = SettingManager.getInstance().isAlternateLabelMode();
	}

	public final void setSelectedIds(Set<String> selectedIds) {
		this.selectedIds = selectedIds;
	}

	@Override
	public final int getCount() {
		return chapters == null ? 0 : chapters.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position rather than the chapter.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private View getItemView(int position, View convertView) {
		ROChapterItem vItem = null;
		// a view tagged "selected" is not recycled
		if (convertView == null || !(convertView instanceof ROChapterItem)
				|| (convertView.getTag() != null && ((String) convertView
				.getTag()).equals("selected"))) {
			vItem = new ROChapterItem(context);
			vItem.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, itemHeight));
		} else {
			vItem = (ROChapterItem) convertView;
		}

		ChapterInfo oChapter = chapters[position];
		boolean selectedFlag = false;
		boolean privilege = false;
		// Privilege holds when selectedIds lists either the chapter's signature or its id; a null
		// set or a null chapter gives none.
		if (selectedIds != null && oChapter != null
				&& (selectedIds.contains(oChapter.getSignature())
				|| selectedIds.contains(oChapter.getChapterId()))) {
			privilege = true;
		}
		if (selectedPosition == position) {
			selectedFlag = true;
		}
		bindChapterItem(position, oChapter, vItem, privilege, selectedFlag, clickListener);
		return vItem;
	}

	/**
	 * Branches are tried in order. An unfinished download path shows the downloading label.
	 * Otherwise, a running download that has queued this chapter shows waiting progress with a
	 * click listener, if the chapter is unpaid or the user has a session and privilege. Otherwise
	 * an unpaid chapter shows the locked label, then a session with privilege shows the unlocked
	 * label, else the coin price is shown. Does nothing when the chapter or view is null.
	 */
	public static void bindChapterItem(int position, ChapterInfo oChapter,
									   ROChapterItem vItem, boolean privilege,
									   boolean selectedFlag, ChapterWaitingCallback clickListener) {
		if (oChapter != null && vItem != null) {
			// Drops the first four characters of the title; a title shorter than four
			// characters yields an empty name.
			vItem.setChapterName(oChapter.getTitle().substring(
					Math.min(4, oChapter.getTitle().length())));
			vItem.setId(position);
			vItem.setItemId(oChapter.getChapterId());
			// A recycled row may carry the previous chapter's listener and original price, so both
			// are cleared before binding.
			vItem.setWaittingClickListener(null);
			int status = oChapter.getStatus();
			boolean chapterPaid = oChapter.isPaid();
			String price = "";
			boolean needResetCoinTop = false;
			vItem.setCoinOriginal("");
			if (selectedFlag) {
				// The tag marks this row so getItemView will not reuse it for another position.
				vItem.setTag(new String("selected"));
				vItem.setColor(ApplicationInit.appContext.getResources().getColor(
						R.color.readzone_chapter_item_color));
				vItem
						.setBackgroundResource(R.color.readzone_novelseries_catalog_itembg_pressed);
			} else {
				vItem.setTag(null);
				vItem.setColor(ApplicationInit.appContext.getResources().getColorStateList(
						R.color.readzone_chapter_item_color));
				vItem
						.setBackgroundResource(R.drawable.readzone_catalog_item_listview_bg);
			}

			String downloadUrl = ChapterUrlBuilder.getDownloadPath(oChapter);
			if (!TextUtils.isEmpty(downloadUrl) && !UserStatus.isFinished(UserStatus.buildKey(oChapter.getChapterId(), oChapter.getTitle()))) {
				String downloading = ChapterListAdapter.useAltLabels?ChapterListAdapter.downloadingLabelAlt:ChapterListAdapter.downloadingLabel;
				price = downloading;
				vItem.setCoinVisibility(View.GONE);
				vItem.setHintDownloadVisibility(View.GONE);
				vItem.setWaittingDownloadVisibility(View.GONE);
			} else if (UserStatus.isDownloading()
					&& (!oChapter.isPaid() || (SessionManager.getSession() != null && privilege))
					&& UserStatus.isQueued(oChapter)) {
				vItem.setCoinVisibility(View.GONE);
				vItem.setHintDownloadVisibility(View.GONE);
				vItem.setWaittingDownloadVisibility(View.VISIBLE);
				vItem.setWaittingPercent(UserStatus.getPercent(UserStatus.buildKey(oChapter
						.getChapterId(), oChapter.getTitle())));
				vItem
						.setWaittingClickListener(clickListener == null ? null
								: new WaitingClickListener(clickListener, vItem, oChapter));
			} else if (!chapterPaid) {
				String pendingLabel = ChapterListAdapter.useAltLabels?ChapterListAdapter.lockedLabelAlt:ChapterListAdapter.lockedLabel;
				price = pendingLabel;
				vItem.setCoinVisibility(View.GONE);
				vItem.setHintDownloadVisibility(View.GONE);
				vItem.setWaittingDownloadVisibility(View.GONE);
			} else if (SessionManager.getSession() != null && privilege) {
				String readableLabel = ChapterListAdapter.useAltLabels?ChapterListAdapter.unlockedLabelAlt:ChapterListAdapter.unlockedLabel;
				price = readableLabel;
				vItem.setCoinVisibility(View.GONE);
				vItem.setHintDownloadVisibility(View.GONE);
				vItem.setWaittingDownloadVisibility(View.GONE);
			} else {
				int newPrice = status;
				// single-digit prices are padded with two spaces
				price = newPrice + (newPrice / 10 == 0 ? "  " : "");
				if (oChapter.getGiftFlag() == 1) {
					vItem.setGiftCoin();
				}
				vItem.setCoinVisibility(status == 0 ? View.GONE : View.VISIBLE);
				vItem
						.setHintDownloadVisibility(status == 0 ? View.VISIBLE
								: View.GONE);
				vItem.setWaittingDownloadVisibility(View.GONE);
				needResetCoinTop = true;
				int chapterDiffPrice = 0;
				// An original price that does not parse counts as 0, so it is shown for any
				// non-zero status.
				try {
					chapterDiffPrice = Integer.parseInt(oChapter.getOriginalPrice());
				} catch (Exception e) {
					Logger.debug(e);
				}
				if (chapterDiffPrice != status) {
					vItem.setCoinOriginal(oChapter.getOriginalPrice());
				}
				vItem.refreshCoin();
			}
			// The coin branch draws its price through refreshCoin, so only the label branches set
			// the text here, and a price text of exactly "0" is replaced by the locked label.
			if (!needResetCoinTop) {
				if ("0".equals(price)) {
					price = ChapterListAdapter.useAltLabels?ChapterListAdapter.lockedLabelAlt:ChapterListAdapter.lockedLabel;
				}
				vItem.setChapterPrice(price);
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView);
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
