/*
 * Turns the personal data response into the grade screen's UI state. On any reply it stops the
 * waiting indicator and the pull-to-refresh header. A success result fills the avatar, nickname,
 * VIP badge, coin counts, gift link and entry grid, while any other result shows the server's
 * message. The avatar and VIP images may arrive later through HeadImageLoadListener and
 * VipImageLoadListener, which reach the activity through this object. needRefresh, which
 * RefreshScrollListener sets before a pull, is read here and cleared at the end of both the reply
 * path and the error path.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPersonalData;

final class PersonalDataPullListener implements LoadListener {
	final UserGradeActivity activity;
	
	PersonalDataPullListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPulled(int type, Object result, PullRequest requester) {
		final NdPersonalData responseData = (NdPersonalData) result;
		activity.hideWaiting();
		// The header refresh ends on every reply, even a null one, so the pull gesture does not
		// stay in its refreshing state.
		if (activity.mRefreshGroup != null
				&& activity.mRefreshGroup.isHeaderViewRefresh()) {
			activity.mRefreshGroup.doHeaderViewRefreshComplete();
		}
		// A reply replaces an earlier error view and calls setHeaderTextColor with false, the
		// opposite of what onError passes when it shows the error.
		if (activity.mRefreshGroup != null
				&& activity.mRefreshGroup.isErrorViewShow()) {
			activity.mRefreshGroup.hideErrorView();
			activity.setHeaderTextColor(false);
		}
		if (responseData != null) {
			// The reply is stored before the result check, so the failure branch can read errMsg
			// from it and onError can see that data has loaded once.
			activity.personalData = responseData;
			Logger.debug("$$  " + String.valueOf(activity.personalData));
			if (responseData.resultState == 10000) {
				if (activity.mScrollView != null) {
					activity.mScrollView.setVisibility(View.VISIBLE);
				}
				if (activity.mainView != null) {
					activity.mainView.setVisibility(View.VISIBLE);
				}
				if(activity.bottomView != null) {
					activity.bottomView.setVisibility(View.INVISIBLE);
				}
				if(activity.headerContainer != null) {
					activity.headerContainer.setVisibility(View.VISIBLE);
				}
				// 头像
				if (activity.avatarImage != null && activity.imageLoader != null) {
					// A cached avatar is used at once. Only when the cache holds no valid drawable
					// does a network load start, and HeadImageLoadListener then does the same
					// scaling and rounding.
					Drawable drawable = activity.imageLoader.getCachedDrawable(
							responseData.userHeadImgUrl);
					if (com.pelnevex.book.common.BitmapUtils.isInvalid(drawable)) {
						activity.imageLoader.loadDrawable(null, responseData.userHeadImgUrl, 0, new HeadImageLoadListener(this));
					} else {
						activity.avatarBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 
								activity.avatarSize.width, activity.avatarSize.height, true);
						activity.avatarBitmap = BitmapUtils.toRoundBitmap(activity.avatarBitmap);
						activity.avatarImage.setImageBitmap(activity.avatarBitmap);
					}
				}
				// 名字
				if (activity.nickNameText != null) {
					activity.nickNameText.setText(responseData.nickName);
					// Message 1000 makes the handler recheck whether the new nickname fits on one
					// line.
					activity.handler.sendEmptyMessage(1000);
				}
				// 会员级别图片
				if (activity.vipLevelImage != null && activity.imageLoader != null) {
					// The value is captured here because needRefresh is reset to false before the
					// VIP image usually arrives, and VipImageLoadListener forwards it with message
					// 1000.
					boolean hasLabel = activity.needRefresh;
					activity.imageLoader.loadDrawable(null, responseData.userVipLevelUrl, 
							0, new VipImageLoadListener(this, hasLabel));
					// The VIP hint action is stored as the view's tag, where a click handler can
					// read it.
					activity.vipLevelImage.setTag(responseData.vipHintUrl);
				}
				// 书币 panda
				if (activity.pandaCoinsText != null) {
					activity.pandaCoinsText.setText(String.valueOf((int) responseData.userPandaCoin));
				}
				if (activity.levelText != null) {
					activity.levelText.setText(responseData.nickName);
				}
				if (activity.panelView != null) {
					activity.panelView.setOnClickListener(activity.clickListener);
				}
				if (activity.giftView != null) {
					activity.giftView.setOnClickListener(activity.clickListener);
					// The gift hint action goes into the tag, which UserGradeClickListener reads
					// and opens when the view is tapped.
					activity.giftView.setTag(responseData.giftHintUrl);
					
				}
				if (activity.giftCoinsText != null) {
					activity.giftCoinsText.setText(String.valueOf((int) responseData.userPandaGiftCoin));
				}
				// This is true when the loaded data has signIn set or when NdDataHelper reports
				// that no sign-in is needed, and it sets the login button state.
				activity.loggedOut = activity.personalData != null 
						&& activity.personalData.signIn || !NdDataHelper.needSignIn();
				activity.updateLoginButton(activity.loggedOut);
				if(activity.entries != null) {
					activity.entries = MetaDetailHelper.getMetadatas(responseData);
				}
				// The grid is rebuilt from entries whether or not they were replaced just above.
				activity.buildEntryGrid(activity.gridLayout, activity.entries);
			} else {
				// Any state other than 10000 shows the server's errMsg, or a fixed string resource
				// when errMsg is empty, and keeps the scroll view visible.
				ToastUtil.show(TextUtils.isEmpty(activity.personalData.errMsg) ? 
						activity.getString(2131361957): activity.personalData.errMsg);
				activity.mScrollView.setVisibility(View.VISIBLE);
			}
		}
		activity.needRefresh = false;
	}

	/**
	 * On failure, content that loaded before stays in place. Only when no data has ever loaded
	 * does the screen show the error view and hide the main and scroll views.
	 */
	@Override
	public final void onError(int type, int error, PullRequest requester) {
		activity.hideWaiting();
		activity.needRefresh = false;
		if (activity.mRefreshGroup != null
				&& activity.mRefreshGroup.isHeaderViewRefresh()) {
			activity.mRefreshGroup.doHeaderViewRefreshComplete();
		}
		if (activity.personalData == null) {
			if (activity.mRefreshGroup != null
					&& !activity.mRefreshGroup.isErrorViewShow()) {
				activity.mRefreshGroup.showErrorView();
			}
			activity.setHeaderTextColor(true);
			if (activity.mainView != null) {
				activity.mainView.setVisibility(View.INVISIBLE);
			}
			if (activity.mScrollView != null) {
				activity.mScrollView.setVisibility(View.INVISIBLE);
			}
		}
		// The failure toast appears in both cases.
		ToastUtil.show(2131362444);
	}
}
