package com.pelnevex.book.zone.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.netprotocol.NdPersonalData;

/**
 * Hosts one page of the personal area, chosen by the alias of the entry it is opened with
 * (MetaDetailHelper.toMetaDeatil), and hands the activity's lifecycle on to it.
 */
public class MetaDetailActivity extends BaseActivity {

	public static final String KEY_META = "meta";

	public static final String KEY_NEED_NOTIFY = "need_notify";

	static NdPersonalData.Entry pendingEntry;

	private NdPersonalData.Entry entry;

	private MetaDetail metaDetail;

	private FrameLayout container;

	private TextView title;

	private boolean needNotify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top bar: Back, the page's title, and a right button that is the page's to set up
		// (FavoriteMetaDetail's delete).
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xffe8e0f0);
		int barHeight = Math.round(48 * getResources().getDisplayMetrics().density);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		TextView back = barText(R.string.common_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		title = barText(0);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		TextView right = barText(0);
		right.setId(R.id.topbar_right);
		right.setVisibility(View.GONE);
		bar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container = new FrameLayout(this);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		MetaDetail.Meta meta = null;
		String name = getIntent().getStringExtra(KEY_META);
		entry = pendingEntry;
		pendingEntry = null;
		if (entry != null && entry.alias != null) {
			name = entry.alias;
		}
		if (name != null) {
			try {
				meta = MetaDetail.Meta.valueOf(name);
			} catch (IllegalArgumentException e) {
				meta = null;
			}
		}
		if (meta == null) {
			finish();
			return;
		}
		if (entry == null) {
			entry = MetaDetail.getNdPersonalDataEntry(meta);
		}
		title.setText(entry.title != null && entry.title.length() > 0 ? entry.title
				: getResources().getStringArray(R.array.meta_detail_titles)[meta.ordinal()]);
		createPage(meta, getIntent().getExtras());
	}

	/** A word of the top bar, dark on its light ground. */
	private TextView barText(int text) {
		TextView view = new TextView(this);
		if (text != 0) {
			view.setText(text);
		}
		view.setGravity(android.view.Gravity.CENTER);
		view.setTextColor(0xff333333);
		int pad = Math.round(10 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, 0, pad, 0);
		return view;
	}

	static MetaDetail newPage(MetaDetail.Meta meta) {
		switch (meta) {
		case accound:
			return new AccountMetaDetail();
		case payment:
			return new PaymentMetaDetail();
		case ticket:
			return new TicketMetaDetail();
		case hasten:
			return new HastenMetaDetail();
		case favorite:
			return new FavoriteMetaDetail();
		case book_top:
			return new BookTopMetaDetail();
		case message:
			return new MessageMetaDetail();
		default:
			return null;
		}
	}

	/** The page is made with the bundle its opener gave (MetaDetailHelper.toMetaDeatil's extras). */
	private void createPage(MetaDetail.Meta meta, Bundle extras) {
		metaDetail = newPage(meta);
		if (metaDetail == null) {
			finish();
			return;
		}
		metaDetail.attach(this, entry);
		metaDetail.onCreate(extras);
		container.removeAllViews();
		View view = metaDetail.getView();
		if (view != null) {
			container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setFlag(Object flag) {
		if (metaDetail != null) {
			metaDetail.setFlag(flag);
		}
	}

	/** Rebuilds the page, after the account or its data changed elsewhere. */
	public void doRefresh() {
		if (metaDetail == null) {
			return;
		}
		needNotify = true;
		MetaDetail.Meta meta = metaDetail.getMeta();
		MetaDetail old = metaDetail;
		old.destroy();
		createPage(meta, getIntent().getExtras());
		if (metaDetail != null) {
			metaDetail.remuse();
		}
	}

	/** The page changed what the caller shows (the grid's counts): it is told so on return. */
	void notifyOnFinish() {
		needNotify = true;
	}

	/** A profile change was saved (the account page's gender): the home menu's personal data and this page reload. */
	public void uploadSuccess(boolean success) {
		if (success) {
			ShuCheng.refreshSlideMenuStatic();
			doRefresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (metaDetail != null) {
			metaDetail.remuse();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (metaDetail != null) {
			metaDetail.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (metaDetail != null) {
			metaDetail.saveInstanceState(outState);
		}
	}

	@Override
	public void onSkinChanged(boolean isAfterSystemSwitch) {
		super.onSkinChanged(isAfterSystemSwitch);
		if (metaDetail != null) {
			metaDetail.skinChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (metaDetail != null) {
			metaDetail.activityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (metaDetail != null) {
			return metaDetail.prepareOptionsMenu(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (metaDetail != null && metaDetail.optionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		if (metaDetail != null) {
			metaDetail.finish();
			Intent data = new Intent();
			data.putExtra(KEY_META, metaDetail.getMeta().name());
			data.putExtra(KEY_NEED_NOTIFY, needNotify);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (metaDetail != null) {
			metaDetail.destroy();
			metaDetail = null;
		}
		super.onDestroy();
	}
}
