/*
 * Popup panel over the PDF reader with a title bar, a bottom bar and a horizontal gallery of page
 * thumbnails. Its buttons all go through PanelButtonListener, which dismisses the panel as needed
 * and forwards to the activity's listener. Selecting a page sets currentPage, updates the page
 * text and posts a delayed handler that moves the selection marks and re-enables loading, which
 * item clicks clear meanwhile. The thumbnail binder and the thumbnail click listener are set by
 * the caller after construction; without them, cells stay blank and clicks do not switch pages.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.GalleryEx;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

@SuppressWarnings("deprecation")
public final class PageGalleryPanel extends SettingPopupBase {
	// 上下文
	Context context;
	// 页面图像加载器
	ThumbnailBinder imageLoader;
	// 标题栏
	private View titleBar;
	// 关闭按钮
	private View closeButton;
	// PDF文件名称
	private TextView titleText;
	// 翻页图像
	GalleryEx gallery;
	// 适配器
	private GalleryAdapter adapter;
	// Activity监听类
	ActivityClickListener activityListener;
	// 图像Click事件监听类
	ThumbnailClickListener thumbnailClickListener;
	// 底部面板
	private View bottomBar;
	// 翻页页码
	private TextView pageNumberText;
	// 当前PDF页码
	int currentPage;
	// 是否能够加载图像
	boolean loadEnabled = true;
	// PDF分析器
	PdfParser parser;

	/**
	 * The layout must be set before any findViewById, and the adapter is created before the
	 * gallery so it can be attached right away.
	 */
	public PageGalleryPanel(Context context,
			ActivityClickListener activityListener, PdfParser parser) {
		super(context, null);
		setContentView(R.layout.pdf_thumbnails_dialog);
		// 上下文
		this.context = context;
		// Activity监听类
		this.activityListener = activityListener;
		// PDF文件解析
		this.parser = parser;
		// 适配器，返回PDF页面的数量
		adapter = new GalleryAdapter(this);
		// 标题显示栏，显示文件名称
		titleBar = findViewById(R.id.book_path);
		TranslucentBarHelper.adjustForSystemBar(titleBar);
		// Both bars start hidden and are shown with an animation in showAnimated.
		titleBar.setVisibility(View.GONE);
		// 关闭
		closeButton = findViewById(R.id.close);
		closeButton.setOnClickListener(new PanelButtonListener(this));
		// 文件名称
		titleText = (TextView) findViewById(R.id.pdfname);
		findViewById(R.id.back_to_book).setOnClickListener(
				new PanelButtonListener(this));
		// bottom bar
		bottomBar = findViewById(R.id.bottom_bar);
		bottomBar.setVisibility(View.GONE);
		// 当前PDF的页码
		pageNumberText = (TextView) findViewById(R.id.page_number);
		// Gallery容器
		gallery = (GalleryEx) findViewById(R.id.picgallery);
		gallery.setAdapter(adapter);
		// Item clicks select a page; the load listener lets the gallery take touch only while the
		// reader is idle.
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		// 设置更新事件
		gallery.setOnCheckLoadListener(new GalleryLoadListener(this));

		// 页码跳转
		findViewById(R.id.pagejump).setOnClickListener(
				new PanelButtonListener(this));
		// 选择页码
		findViewById(R.id.page_select_button).setOnClickListener(
				new PanelButtonListener(this));
		// 设置
		findViewById(R.id.setting_button).setOnClickListener(
				new PanelButtonListener(this));
	}

	/**
	 * Receives gallery item clicks through GalleryItemClickListener, which hands it the clicked
	 * cell's thumbnail.
	 */
	public final void setThumbnailClickListener(ThumbnailClickListener listener) {
		this.thumbnailClickListener = listener;
	}

	/**
	 * Used by the adapter to fill each cell's image; while it is null, cells are bound without a
	 * bitmap.
	 */
	public final void setImageLoader(ThumbnailBinder imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public final void onChanged() {
		// 如果有更新，则刷新
		if (gallery != null && adapter != null) {
			// The gallery is moved to the current page before the data refresh, so rebuilt cells
			// draw the mark on that page.
			gallery.setSelection(currentPage);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void showAnimated() {
		// 打开title bar
		titleBar.setVisibility(View.VISIBLE);
		Animation anim = getOverlayInAnimation();
		anim.setAnimationListener(new AnimationClearListener(this, titleBar));
		titleBar.startAnimation(anim);

		// 打开bottom bar
		bottomBar.setVisibility(View.VISIBLE);
		anim = getPanelInAnimation();
		anim.setAnimationListener(new AnimationClearListener(this, bottomBar));
		bottomBar.startAnimation(anim);
	}

	@Override
	protected final void hideAnimated() {
		// 关闭title bar
		titleBar.setVisibility(View.GONE);
		// Both bars are set GONE before their out animations start, and each animation gets its
		// own listener.
		Animation anim = getOverlayOutAnimation();
		anim.setAnimationListener(new AnimationClearListener(this, titleBar));
		titleBar.startAnimation(anim);

		// 关闭bottom bar
		bottomBar.setVisibility(View.GONE);
		anim = getPanelOutAnimation();
		anim.setAnimationListener(new AnimationClearListener(this, bottomBar));
		bottomBar.startAnimation(anim);
	}

	public final void setTitle(String title) {
		// 标题
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	public final void setCurrentPage(int pageIndex) {
		this.currentPage = pageIndex;
		// 底层页码
		if (context != null && pageNumberText != null && parser != null) {
			// The shown page is one-based: index 0 of a 12-page file is formatted with 1 and 12.
			pageNumberText.setText(context.getString(R.string.page_index,
					currentPage + 1, parser.countPages()));
		}
	}

	public final void selectPage(int position) {
		setCurrentPage(position);
		// A new handler is made on each call, so rapid selections each post their own message;
		// marks update and loading re-enables 200 ms later.
		new GalleryUpdateHandler(this).sendEmptyMessageDelayed(0, 200);
	}

}
