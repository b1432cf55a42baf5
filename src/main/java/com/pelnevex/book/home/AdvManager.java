/*
 * Shows the startup ad in a container the caller supplies. The ad is either a full-screen image
 * that ends after its duration, or an activity-entry panel with download and close controls. Both
 * paths end in finishAdv, but it hides the container and calls the AdvFinishListener only once the
 * started flag is set. showRootInfo sets that flag itself, while the image path depends on
 * markStarted having been called first. The helper listeners and AdvHandler keep this manager as
 * their owner.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdAdvData;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

import java.io.File;

public final class AdvManager {

	/**
	 * Package-visible so that AdvLinkListener can open links with it.
	 */
	Activity activity;
	private ViewGroup container;
	private	boolean finished;
	/**
	 * Gates finishAdv: while this is false, the container stays visible and the finish listener is
	 * not called.
	 */
	private boolean started;
	private	boolean released;
	private boolean imageShown;
	private AdvFinishListener listener;

	private ImageView adImage;
	/**
	 * Posts the delayed finish message for image ads.
	 */
	private Handler handler = new AdvHandler(this);


	public AdvManager(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		this.finished = false;
		this.started = false;
		this.released = false;
		this.imageShown = false;
	}


	public void setListener(AdvFinishListener listener) {
		this.listener = listener;
	}


	/**
	 * Logs an error if the manager is collected without release having been called.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (!this.released)
			Logger.error(new IllegalStateException("AdvManager has created, but never closed."));
	}


	public void release() {
		this.released = true;
	}


	public void setFinished(boolean finished) {
		this.finished = finished;
	}


	public boolean isFinished() {
		return this.finished;
	}


	public void markStarted() {
		this.started = true;
	}


	public boolean isStarted() {
		return this.started;
	}


	/**
	 * 显示启动时的图片广告
	 * @param path		图片存放地址
	 * @param advInfo	广告数据
	 */
	public void showImage(String path, NdAdvData.AdvInfo advInfo) {
		// With a missing activity, container or ad data, nothing is shown and finishAdv is not
		// called, so no callback fires.
		if (this.activity == null || this.container == null || advInfo == null) {
			return;
		}

		// An empty path or a zero duration skips the image and finishes at once.
		if (TextUtils.isEmpty(path) || advInfo.duration == 0) {
			finishAdv();
			return;
		}

		File image = new File(path);
		if (!image.exists() || !image.isFile()) {
			finishAdv();
			return;
		}
		this.imageShown = true;

		this.adImage = new ImageView(activity);
		this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams layoutParam =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.container.addView(this.adImage, layoutParam);

		BitmapDrawable	adBmp = new BitmapDrawable(activity.getResources(), path);
		adImage.setImageDrawable(adBmp);

		if (!TextUtils.isEmpty(advInfo.href))
			this.adImage.setOnClickListener(new AdvLinkListener(this, advInfo));

		// Duration is in milliseconds: a value of 3000 makes finishAdv run about three seconds
		// later. A negative value adds the image but finishes straight away.
		if (advInfo.duration > 0) {
			if (this.handler != null)
				this.handler.sendEmptyMessageDelayed(121212, advInfo.duration);
		} else {
			finishAdv();
		}
	}


	/**
	 * 显示活动入口界面
	 */
	public void showRootInfo(Context context, String path, RootInfo rootInfo, AdvRootClickListener onClickListener) {
		// Set before any check so that a finishAdv call reached from here hides the container and
		// notifies the listener.
		this.started = true;
		if (context == null || this.container == null || onClickListener == null)
			return;

		if (rootInfo == null) {
			finishAdv();
		} else {
			// When AdvCheck.needsUpdate returns false for this name and version, the panel is
			// skipped and the ad finishes.
			if (!AdvCheck.needsUpdate(context, rootInfo.name, rootInfo.version)) {
				finishAdv();
			} else {
				View view = View.inflate(context, R.layout.root_info_adv, null);
				ViewGroup.LayoutParams layoutParam =
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				this.container.addView(view, layoutParam);

				if (!TextUtils.isEmpty(path)) {
					BitmapDrawable	bgBmp = new BitmapDrawable(context.getResources(), path);
					View bgView = view.findViewById(R.id.Bg);
					bgView.setBackgroundDrawable(bgBmp);
				}

				TextView text = (TextView) view.findViewById(R.id.Content);
				text.setText(rootInfo.title);
				// If parsing throws, the error is logged and the text colour is left unchanged.
				try {
					text.setTextColor(ViewUtils.parseColor(rootInfo.styleFont, "161616"));
				} catch (Exception e) {
					Logger.error(e);
				}

				View link = view.findViewById(R.id.Download);
				View group = view.findViewById(R.id.DownLoadGroup);
				SkinManager.getInstance().applySkin(group, false);
				// Download is preselected for state 0, or for state 2 only on Wi-Fi, and
				// needDownLoad is set to match.
				if (rootInfo.state == 0 || (rootInfo.state == 2 && NetworkState.isWifi())) {
					group.setSelected(true);
					rootInfo.needDownLoad = true;
				}
				link.setOnClickListener(new AdvDownloadListener(this, group, rootInfo));
				ImageView close = (ImageView) view.findViewById(R.id.Close);
				close.setOnClickListener(new AdvCloseListener(this, onClickListener, rootInfo));
				// Consumes touches on the panel so they do not reach the views beneath it.
				view.setOnTouchListener(new AdvTouchListener(this));
			}
		}

	}


	/**
	 * Marks the ad finished even when not started. Only the visibility change and the callback
	 * depend on started.
	 */
	void finishAdv() {
		this.imageShown = false;
		this.finished = true;
		if (this.container != null)
			this.container.setVisibility(this.started ? View.GONE : View.VISIBLE);
		if (this.listener != null && started)
			this.listener.onFinished();
	}


}
