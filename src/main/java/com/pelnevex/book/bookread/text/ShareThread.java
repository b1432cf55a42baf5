/*
 * Shares the current chapter to the book store off the main thread and reports the outcome with a
 * toast. The book id and resource type come from the first available of three sources: the
 * original URL in the activity's intent, a stored appraisal record for the file path, or a new
 * appraisal request. In each path a null response shows the network-error toast, resultState 10000
 * the success toast, and any other state the failure toast.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.netprotocol.NdBookInfoData;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdRequiredData;

/**
 * 
 * 分享至书城线程
 * 
 *
 */
final class ShareThread extends Thread {
	final ShareHandler owner;

	ShareThread(ShareHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		// This thread was created without a Runnable, so Thread.run does nothing here.
		super.run();
		Intent i = owner.activity.getIntent();
		String url = i.getStringExtra("key_primeval_url");
		NdRequiredData result;
		// A non-empty id parsed from the URL leads to one share call and ends the thread, skipping
		// both other paths.
		if (!TextUtils.isEmpty(TextViewerActivity.parseBookId(url))) {
			result = NdDataHelper.shareToBookShop(
					TextViewerActivity.parseBookId(url),
					TextViewerActivity.queryParam(url, "restype"),
					owner.activity.chapterId);
			if (result != null) {
				if (result.resultState == 10000) {
					ToastUtil.show(R.string.update_success);
				} else {
					ToastUtil.show(R.string.update_failure);
				}
			} else {
				ToastUtil.show(R.string.network_exception);
			}
			return;
		}
		BookInfoData appraisedInfo = NdDataHelper
				.getAppraisedInfo(owner.activity.filePath);
		if (appraisedInfo != null) {
			// The appraised record keeps the book id in author and the resource type in count.
			result = NdDataHelper.shareToBookShop(
					appraisedInfo.author, String.valueOf(appraisedInfo.count), 
					owner.activity.chapterId);
			if (result != null) {
				if (result.resultState == 10000) {
					ToastUtil.show(R.string.update_success);
				} else {
					ToastUtil.show(R.string.update_failure);
				}
			} else {
				ToastUtil.show(R.string.network_exception);
			}
		} else {
			// Without a stored record, the book is appraised by file path, title and the text
			// panel's book path. A state other than 10000 shows the not-found toast and nothing is
			// shared.
			NdBookInfoData infoData = NdDataHelper.appraiseBookInfo(
					owner.activity.filePath, owner.activity.getBookTitle(), 
					owner.activity.textDraw.getBookPath());
			if (infoData != null) {
				if (infoData.resultState == 10000) {
					result = NdDataHelper.shareToBookShop(
							infoData.bookId, String.valueOf(infoData.resType),
							owner.activity.chapterId);
					if (result != null) {
						if (result.resultState == 10000) {
							ToastUtil.show(R.string.update_success);
						} else {
							ToastUtil.show(R.string.update_failure);
						}
					} else {
						ToastUtil.show(R.string.network_exception);
					}
				} else {
					ToastUtil.show(R.string.not_found_book);
				}
			} else {
				ToastUtil.show(R.string.network_exception);
			}
		}
	}
}
