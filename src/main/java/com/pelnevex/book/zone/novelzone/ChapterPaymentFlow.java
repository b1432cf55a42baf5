package com.pelnevex.book.zone.novelzone;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;

/**
 * Payment of a paid chapter opened from the chapter list: once the order is through, the chapter
 * counts as bought and opens when its file is at hand (else its download brings it, and a tap
 * opens it); a failed payment ends the wait with the server's message.
 */
final class ChapterPaymentFlow extends PaymentFlowHandler {
	final ROChapterActivity owner;
	private final String key;
	private final ChapterInfo chapter;

	ChapterPaymentFlow(ROChapterActivity owner, Activity activity, PaymentEntity entity, String key, ChapterInfo chapter) {
		super(activity, entity);
		this.owner = owner;
		this.key = key;
		this.chapter = chapter;
		// the chapter list's buy dialog lists the chapters of its order loader
		if (owner.chapterLoader != null && chapter != null) {
			owner.chapterLoader.setSelectedChapters(java.util.Collections.singletonList(chapter));
		}
	}

	@Override
	public final boolean checkEntity(PaymentEntity entity) {
		return false;
	}

	@Override
	public final void onOrderReady(PaymentEntity entity) {
		if (!TextUtils.isEmpty(key)) {
			owner.addPurchasedKey(key);
		}
		if (chapter != null && !TextUtils.isEmpty(chapter.getChapterId())) {
			owner.addPurchasedKey(chapter.getChapterId());
		}
		owner.refreshSelected(); // the list marks it bought instead of for sale
		// opens on the main thread, as a sold chapter's tap does, once its file (the entity's uuid,
		// the chapter's path) is at hand
		if (entity != null && entity.getUuid() != null && ChapterUrlBuilder.resolveFile(entity.getUuid()) != null) {
			owner.handleChapterClick(owner.clickedIndex);
		}
	}

	@Override
	public final void onPaymentResult(ResultMessage result) {
		owner.clearBusy();
		owner.hideWaiting();
		if (result != null && result.getErrorCode() != 0 && !TextUtils.isEmpty(result.getMessage())) {
			ToastUtil.show(result.getMessage());
		}
	}

	@Override
	public final void onPaymentResultWithEntity(ResultMessage result, PaymentEntity entity) {
		onPaymentResult(result);
	}
}
