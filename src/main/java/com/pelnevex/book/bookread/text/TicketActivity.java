/*
 * Screen for giving month tickets to a book. onCreate reads the action URL, bookId and resType
 * from the intent, shows a waiting indicator and starts TicketLoadThread, and hands this activity
 * to the handler and listener objects it creates. initTicketView fills the panel from ticketInfo
 * and turns ticketDesc into selectable tabs; currentIndex holds the chosen tab, which
 * refreshTabSelection shows as selected and submitTicket sends. submitTicket builds a multipart
 * form and posts it through DataPullover to the action URL, with TicketSubmitCallback receiving
 * the reply.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.DrawableSizes;
import com.pelnevex.book.common.ImageSize;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.style.StyleManager;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.RequestMonthTicketInfoNdData;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TicketActivity extends BaseActivity {

	View ticketView;

	String actionUrl;
	String bookId;
	String resType;
	/**
	 * Index into tabViews, ticketTitles and ticketHints; 0 matches the tab that initTicketView
	 * selects first.
	 */
	int currentIndex = 0;
	int[] screenLocation;

	ArrayList<View> tabViews = new ArrayList<View>();
	long lastRequestTime = 0;
	String ticketTitles[];
	String ticketHints[];

	RequestMonthTicketInfoNdData ticketInfo;

	Handler loadHandler = new TicketHandler(this);
	Handler submitHandler = new TicketSubmitHandler(this);
	Handler resultHandler = new TicketResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_month_ticket);

		screenLocation = new int[2];
		View mainView = findViewById(R.id.ticketMainFrame);
		if (mainView != null)
			mainView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ScreenLocationListener(this, mainView));

		Intent intent = getIntent();
		actionUrl = intent.getStringExtra("ndAction_url");
		bookId = intent.getStringExtra("bookId");
		resType = intent.getStringExtra("resType");

		findViewById(R.id.ticket_close).setOnClickListener(
				new TicketCloseListener(this));

		if (!isWaiting())
			showWaiting(false, 1);

		new TicketLoadThread(this).start();
	}

	/**
	 * Whether the main frame lies lower on screen than the given location.
	 */
	static boolean isMainFrameBelow(TicketActivity activity, int[] location) {
		// Compares only the vertical screen positions; false when location is null or shorter than
		// 2, or when the main frame is missing. E.g. main frame y 300 and location y 250 gives
		// true.
		boolean below = false;
		if (location != null && location.length >= 2) {
			View mainView = activity.findViewById(R.id.ticketMainFrame);
			if (mainView != null) {
				int[] mainLocation = new int[2];
				mainView.getLocationOnScreen(mainLocation);
				if (mainLocation.length >= 2) {
					below = mainLocation[1] > location[1];
				}
			}
		}
		return below;
	}

	/**
	 * Needs ticketInfo already set and ticket_main present in the layout, since both are used
	 * without null checks.
	 */
	static void initTicketView(TicketActivity activity) {
		activity.ticketView = activity.findViewById(R.id.ticket_main);
		activity.ticketView.findViewById(R.id.tv_send).setOnClickListener(
				new TicketHeaderClickListener(activity));
		activity.ticketView.findViewById(R.id.btn_recharge).setOnClickListener(
				new TicketUserClickListener(activity));

		ImageView avatarView = (ImageView) activity.ticketView.findViewById(R.id.img_user);
		ImageSize avatarSize = DrawableSizes.getSize(R.drawable.default_avatar);
		ViewUtils.loadImage(activity.ticketInfo.userImgSrc, avatarView,
				avatarSize.width, avatarSize.height);

		((TextView) activity.ticketView.findViewById(R.id.tv_userName))
				.setText(activity.ticketInfo.username);
		((TextView) activity.ticketView.findViewById(R.id.tv_balance)).setText(activity
				.getString(2131362642, activity.ticketInfo.ticketCount));
		((TextView) activity.ticketView.findViewById(R.id.ticket_title)).setText(activity
				.getString(2131362660, activity.ticketInfo.resname));
		// A resType of "6" picks a different author label string from all other types.
		if (activity.resType != null
				&& activity.resType.equals(String.valueOf(6))) {
			((TextView) activity.ticketView.findViewById(R.id.ticket_author))
					.setText(activity.getString(2131362662,
							activity.ticketInfo.author));
		} else {
			((TextView) activity.ticketView.findViewById(R.id.ticket_author))
					.setText(activity.getString(2131362661,
							activity.ticketInfo.author));
		}
		((TextView) activity.ticketView.findViewById(R.id.ticket_currentCount)).setText(activity
				.getString(2131362642, activity.ticketInfo.currentCount));
		((TextView) activity.ticketView.findViewById(R.id.ticket_monthRank))
				.setText(activity.ticketInfo.monthRank);
		((TextView) activity.ticketView.findViewById(R.id.ticket_monthLeave))
				.setText(activity.ticketInfo.monthLeave);

		EditText input = (EditText) activity.ticketView.findViewById(R.id.ticket_content);
		input.setOnFocusChangeListener(new TicketInputFocusListener(activity));
		input.setOnTouchListener(new TicketTouchListener(activity));
		activity.ticketView.findViewById(R.id.panel_content).setOnClickListener(
				new TicketSubmitListener(activity, input, avatarView));

		if (activity.ticketInfo.ticketDesc != null) {
			// entries are separated by '|', each entry is "title#hint"
			String[] items = activity.ticketInfo.ticketDesc.split("\\|");
			int length = items.length;
			activity.ticketTitles = new String[length];
			activity.ticketHints = new String[length];
			for (int i = 0; i < length; i++) {
				String[] parts = items[i].split("#");
				activity.ticketTitles[i] = parts[0];
				activity.ticketHints[i] = parts[1];
			}

			// On screens above 240 dpi the tab's right padding is set to 0, and this flag also
			// goes to each tab's LayoutListener.
			boolean highDensity = activity.getResources().getDisplayMetrics().densityDpi > 240;
			int offset = ViewUtils.dipToPx(-5.0F);
			LinearLayout container = (LinearLayout) activity.ticketView
					.findViewById(R.id.layout_coin_item);
			LinearLayout row = null;
			for (int i = 0; i < length; i++) {
				// two tabs per row
				if (i % 2 == 0) {
					row = new LinearLayout(activity);
					container.addView(row, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				TextView tab = (TextView) View.inflate(activity, 2130903286, null);
				if (highDensity) {
					tab.setPadding(tab.getPaddingLeft(), tab.getPaddingTop(), 0,
							tab.getPaddingBottom());
				}
				activity.tabViews.add(tab);
				// Only the first tab starts selected with its hint in the input, matching the
				// default currentIndex of 0.
				if (i == 0) {
					tab.setSelected(true);
					input.setHint(activity.ticketHints[0]);
				}
				StyleManager.getInstance().apply(tab, false);
				tab.setOnClickListener(new TicketTypeListener(activity, i, input));
				tab.setText(activity.getString(2131362659, activity.ticketTitles[i]));
				tab.getViewTreeObserver().addOnGlobalLayoutListener(
						new LayoutListener(activity, tab, highDensity, offset));

				// Each tab asks for 163 by 48 dp with 5 dp margins and weight 1, so the tabs in a
				// row share its width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewUtils.dipToPx(163.0F), ViewUtils.dipToPx(48.0F));
				int margin = ViewUtils.dipToPx(5.0F);
				params.setMargins(margin, margin, margin, margin);
				params.weight = 1.0F;
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.addView(tab, params);
			}
		}
		// The panel becomes visible only after all labels, listeners and tabs are set.
		activity.ticketView.setVisibility(View.VISIBLE);
	}

	static void submitTicket(TicketActivity activity) {
		EditText input = (EditText) activity.ticketView.findViewById(R.id.ticket_content);
		String text = input.getText().toString();
		// fall back to the hint when nothing but blanks was entered
		String content = !TextUtils.isEmpty(text)
				&& !TextUtils.isEmpty(text.trim())
				|| TextUtils.isEmpty(input.getHint()) ? text : input.getHint()
				.toString();

		byte[] postData = null;
		try {
			// If building throws, nothing is sent.
			postData = FormEncoder.encodeMultipart(
					new FormParam("content", URLEncoder.encode(content)),
					new FormParam("ticketCount",
							activity.ticketTitles[activity.currentIndex]));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The indicator appears only after encoding succeeds, so the early return above leaves no
		// indicator shown.
		if (!activity.isWaiting())
			activity.showWaiting(false, 1, true);

		String url = UrlUtil.buildUrl(activity.actionUrl);
		new DataPullover().request(RequestType.ACT, url, NdActionData.class,
				new TicketSubmitCallback(activity), postData);
	}

	static void refreshTabSelection(TicketActivity activity) {
		// Marks only the tab at currentIndex as selected and skips null entries; a null or empty
		// list leaves things unchanged.
		if (activity.tabViews != null && activity.tabViews.size() > 0) {
			int size = activity.tabViews.size();
			for (int i = 0; i < size; i++) {
				View tab = activity.tabViews.get(i);
				if (tab != null) {
					tab.setSelected(i == activity.currentIndex);
				}
			}
		}
	}
}
