/*
 * Builds and sizes the content of an alert-style dialog window. Callers first store the title,
 * message, custom view, buttons and list state through the setters. They then call setupViews
 * once, which fills the window with the dialog layout and shows, hides or fills each panel from
 * that stored state. Button and icon clicks go to shared listeners. Each listener sends the
 * Message stored for the clicked view, then posts a what=1 message carrying the dialog to the
 * handler. After layout, resizeView limits the dialog to a share of the screen; a global layout
 * listener and refreshSkin drive it, and refreshSkin also reapplies the skin when the skin name
 * changes.
 */
package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.view.ILinearLayout;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinChangeListener;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.SkinTarget;

public final class AlertController {
	private final Context context;
	/**
	 * Passed as the obj of the what=1 messages that the click listeners post, and to the list item
	 * listeners' callbacks.
	 */
	final DialogInterface dialogInterface;
	private final Window window;

	private CharSequence title;
	private CharSequence message;

	private ScrollView scrollView;
	private View customView;
	private boolean forceCustomLayout;

	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	/**
	 * The first visible button, in positive, negative, neutral order, whose default flag is set;
	 * setupViews gives it the highlighted background and white text.
	 */
	private Button defaultButton;
	Button positiveButton, negativeButton, neutralButton;
	private CharSequence positiveButtonText, negativeButtonText,
			neutralButtonText;
	/**
	 * Clicks send copies made with Message.obtain, so each stored message stays usable for later
	 * clicks.
	 */
	Message positiveButtonMessage, negativeButtonMessage, neutralButtonMessage;
	public boolean positiveButtonDefault = true,
			negativeButtonDefault = true,
			neutralButtonDefault = true;

	ImageView iconView;
	ImageView closeView;
	private TextView titleView;
	/**
	 * Values of zero or below, including this -1, leave the icon INVISIBLE in setupViews.
	 */
	private int iconResId = -1;
	private int closeResId = -1;
	Message iconMessage;
	Message closeMessage;

	Handler handler;

	private TextView messageView;
	private boolean hasPadding;

	/**
	 * Only AUTO adapts to the dialog's current width in resizeView; any other mode takes a fixed
	 * width.
	 */
	WidthMode widthMode;
	/**
	 * Share of the screen used for the maximum portrait width and height; setFullWidth raises the
	 * width share to 1.
	 */
	private float widthRatio = 0.88f;
	private float heightRatio = 0.78f;

	/* ListView */
	ListView listView;
	ListAdapter listAdapter;
	/**
	 * INVALID_POSITION means no item is checked; setupViews checks and scrolls to the item only
	 * when this is zero or more.
	 */
	int checkedItem = ListView.INVALID_POSITION;
	private boolean titleCentered;
	private boolean showLeftSpacer = true;

	/**
	 * One listener instance serves both image views, and the button listener serves all three
	 * buttons; each tells the clicked view apart by identity.
	 */
	View.OnClickListener iconClickListener = new IconClickListener(this);
	View.OnClickListener buttonClickListener = new ButtonClickListener(this);

	SkinChangeListener skinChangeListener;
	/**
	 * Starts null, so the first refreshSkin applies the skin whenever the current skin name is
	 * non-null, because equals(null) is false.
	 */
	private String skinName;

	public AlertController(final Context context, final DialogInterface di,
			final Window window) {
		this.context = context;
		dialogInterface = di;
		this.window = window;
		// The handler receives the button messages and the what=1 messages whose obj is this
		// dialog.
		handler = new DismissHandler(di);
	}

	/**
	 * Determine if the given child view is an EditText instance or a viewgroup
	 * containing any EditText child instances.
	 * 
	 * @param v
	 *            the view is searched
	 * @return whether the view contains EditText instance
	 */
	private static boolean containsEditText(final View v) {
		// A view that reports itself as a text editor ends the search at once.
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (v instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) v;

			// Walks the children from last to first, pre-decrementing the index, and returns on
			// the first match; an empty group falls through to false.
			for (int i = vg.getChildCount(); i > 0;) {
				if (containsEditText(vg.getChildAt(--i))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * requestFeature must run before the window gets content, so this can run only once per
	 * window, and every setter it reads from (custom view, buttons, icons, flags) must be called
	 * before it.
	 */
	public final void setupViews() {
		window.requestFeature(Window.FEATURE_NO_TITLE);

		/* without a text editor the dialog stays above the input method */
		if ((customView == null) || !containsEditText(customView)) {
			// Only the custom view stored at this moment is checked; a view set later does not
			// change the flag.
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		window.setContentView(R.layout.dialog_alert);
		// Registered before the panels are filled; the listener resizes the dialog after the first
		// layout pass that gives it a height.
		addLayoutListener();

		/* prepare content layout for scrollview */
		final LinearLayout content = (LinearLayout) window
				.findViewById(R.id.alert_content);

		/* set message */

		scrollView = (ScrollView) window.findViewById(R.id.alert_scroll_view);
		// Keeps key focus off the scroll view; scroll keys reach it through dispatchScrollKeyDown
		// and dispatchScrollKeyUp instead.
		scrollView.setFocusable(false);

		// Special case for users that only want to display a String
		messageView = (TextView) window.findViewById(R.id.alert_message);
		if (messageView != null) {
			// With no message, a list takes the scroll view's place in the content panel; without
			// a list the whole content panel is hidden.
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
				scrollView.removeView(messageView);

				if (listView != null) {
					content.removeView(window.findViewById(R.id.alert_scroll_view));
					content.addView(
							listView,
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					// Zero height with weight 1.0 lets the LinearLayout give the list all the
					// height left over by the other panels.
					content.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
				} else {
					content.setVisibility(View.GONE);
				}
			}
		}

		/* Set up the buttons; bit flags: 1 positive, 2 negative, 4 neutral */
		positiveButton = (Button) window.findViewById(R.id.alert_positive_button);
		positiveButton.setBackgroundResource(R.drawable.dialog_button);
		positiveButton.setTextColor(context.getResources().getColor(
				R.color.alert_button_text));
		positiveButton.setOnClickListener(buttonClickListener);

		// Bit mask of the visible buttons; for example, positive and neutral give 0x1 | 0x4 = 0x5.
		int whichButtons = 0;

		// Null and empty texts both hide the button.
		if (TextUtils.isEmpty(positiveButtonText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveButtonText);
			positiveButton.setVisibility(View.VISIBLE);

			if (positiveButtonDefault) {
				defaultButton = positiveButton;
			}

			whichButtons = whichButtons | 0x1;
		}

		negativeButton = (Button) window.findViewById(R.id.alert_negative_button);
		negativeButton.setBackgroundResource(R.drawable.dialog_button);
		negativeButton.setTextColor(context.getResources().getColor(
				R.color.alert_button_text));
		negativeButton.setOnClickListener(buttonClickListener);

		if (TextUtils.isEmpty(negativeButtonText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeButtonText);
			negativeButton.setVisibility(View.VISIBLE);

			// The null check keeps an earlier choice; with a positive button whose default flag is
			// false and a negative one whose flag is true, the negative button is highlighted.
			if ((defaultButton == null) && negativeButtonDefault) {
				defaultButton = negativeButton;
			}

			whichButtons = whichButtons | 0x2;
		}

		neutralButton = (Button) window.findViewById(R.id.alert_neutral_button);
		neutralButton.setBackgroundResource(R.drawable.dialog_button);
		neutralButton.setTextColor(context.getResources().getColor(
				R.color.alert_button_text));
		neutralButton.setOnClickListener(buttonClickListener);

		if (TextUtils.isEmpty(neutralButtonText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralButtonText);
			neutralButton.setVisibility(View.VISIBLE);

			if ((defaultButton == null) && neutralButtonDefault) {
				defaultButton = neutralButton;
			}

			whichButtons = whichButtons | 0x4;
		}

		/* highlight the default button */
		if (defaultButton != null) {
			defaultButton.setBackgroundResource(R.drawable.dialog_default_button);
			defaultButton.setTextColor(Color.WHITE);
		}

		/* set button layout */
		if (whichButtons == 0x1) {
			setupButtonLayout(positiveButton);
		} else if (whichButtons == 0x2) {
			setupButtonLayout(negativeButton);
		} else if (whichButtons == 0x4) {
			setupButtonLayout(neutralButton);
		}

		final boolean hasButtons = whichButtons != 0x0;

		/* set title */
		final LinearLayout topPanel = (LinearLayout) window
				.findViewById(R.id.alert_title_template);

		final boolean hasTitle;
		/* custom title - full width */
		if (customTitleView != null) {
			/* Add the custom title view directly to the topPanel layout */
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			topPanel.addView(customTitleView, lp);

			// gone title bar
			window.findViewById(R.id.alert_title_panel).setVisibility(
					View.GONE);
			hasTitle = true;
		} else {
			final boolean hasTextTitle = !TextUtils.isEmpty(title);

			/* Update the image view */
			iconView = (ImageView) window.findViewById(R.id.alert_icon);
			iconView.setOnClickListener(iconClickListener);

			closeView = (ImageView) window.findViewById(R.id.alert_close_button);
			closeView.setOnClickListener(iconClickListener);

			if (hasTextTitle) {
				topPanel.findViewById(R.id.alert_title_panel).setVisibility(
						View.VISIBLE);
				topPanel.findViewById(R.id.alert_title_margin_left)
						.setVisibility(View.GONE);

				titleView = (TextView) window.findViewById(R.id.alert_title);
				titleView.setText(title);
				if (titleCentered) {
					titleView.setGravity(Gravity.CENTER);
				}

				/* update the image */
				if (iconResId > 0) {
					iconView.setImageResource(iconResId);
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.INVISIBLE);
				}
				/* update the close icon */
				if (closeResId > 0) {
					closeView.setImageResource(closeResId);
					closeView.setVisibility(View.VISIBLE);
				} else {
					closeView.setVisibility(View.INVISIBLE);
				}

				hasTitle = true;
			} else {
				/* No Title... */
				topPanel.findViewById(R.id.alert_title_panel).setVisibility(
						View.GONE);
				final View leftSpacer = topPanel
						.findViewById(R.id.alert_title_margin_left);
				leftSpacer.setVisibility(showLeftSpacer ? View.VISIBLE
						: View.GONE);

				hasTitle = false;
			}
		}

		/* the bottom button */
		final View buttonSection = window
				.findViewById(R.id.alert_buttons_panel);
		// Focus goes to the button panel before it may be hidden below.
		buttonSection.requestFocus();
		if (!hasButtons) {
			buttonSection.setVisibility(View.GONE);
		}

		/* custom view */
		final FrameLayout customPanel;
		if (customView != null) {
			customPanel = (FrameLayout) window
					.findViewById(R.id.alert_panel_custom);
			final FrameLayout custom = (FrameLayout) window
					.findViewById(R.id.alert_custom);
			custom.addView(customView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (hasPadding) {
				custom.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			}

			// Weight zero lets the list take the spare height while the custom panel keeps its own
			// size.
			if (listView != null) {
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			final View v = window
					.findViewById(R.id.alert_panel_custom);
			// With neither custom view nor message, the empty custom panel is kept as a 12dp gap;
			// with a message it is removed from the layout.
			if (message == null) {
				v.getLayoutParams().height = ViewUtils.dpToPx(12f);
			} else {
				v.setVisibility(View.GONE);
			}

			customPanel = null;
		}

		final View[] views = new View[4];
		final boolean[] useAlphaAnim = new boolean[4];
		int selDepth = 0;
		if (hasTitle) {
			views[selDepth] = topPanel;
			useAlphaAnim[selDepth] = false;
			selDepth++;
		}
		views[selDepth] = content.getVisibility() == View.GONE ? null : content;
		useAlphaAnim[selDepth] = listView != null;
		selDepth++;
		if (customPanel != null) {
			views[selDepth] = customPanel;
			useAlphaAnim[selDepth] = forceCustomLayout;
			selDepth++;
		}
		if (hasButtons) {
			views[selDepth] = buttonSection;
			useAlphaAnim[selDepth] = true;
		}

		// The adapter is attached only when both the list and its adapter are set.
		if ((listView != null) && (listAdapter != null)) {
			listView.setAdapter(listAdapter);
			if (checkedItem >= 0) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}
	}

	/**
	 * Set the title to be displayed in this dialog.
	 * 
	 * @param title
	 *            The text to display as the title.
	 */
	public final void setTitle(final CharSequence title) {
		// Before setupViews the title is only stored; afterwards the visible title view is updated
		// as well.
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Read only in setupViews, so it must be called before it, as must hideLeftSpacer and
	 * setCustomTitleView.
	 */
	public final void centerTitle() {
		titleCentered = true;
	}

	public final void hideLeftSpacer() {
		showLeftSpacer = false;
	}

	private View customTitleView;

	public final void setCustomTitleView(final View customTitleView) {
		this.customTitleView = customTitleView;
	}

	/**
	 * Set the message to be displayed in this dialog. This will be displayed
	 * directly below the title, if a title is displayed.
	 * 
	 * @param message
	 *            The text to display as the message.
	 */
	public final void setMessage(final CharSequence message) {
		// After setupViews has hidden the message view for a null message, setting text here does
		// not show it again.
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/**
	 * Set a custom view to be the client area below the title and above the
	 * buttons.
	 * 
	 * @param view
	 *            The view to place in the client window.
	 */
	public final void setCustomView(final View view) {
		customView = view;
		// Clears the flag so padding stored by an earlier setCustomViewWithPadding is not applied.
		hasPadding = false;
	}

	/**
	 * Set a custom view to be the client area below the title and above the
	 * buttons.
	 * 
	 * @param view
	 *            The view to place in the client window.
	 * @param paddingLeft
	 *            left padding
	 * @param paddingTop
	 *            top padding
	 * @param paddingRight
	 *            right padding
	 * @param paddingBottom
	 *            bottom padding
	 */
	public final void setCustomViewWithPadding(final View view,
			final int paddingLeft, final int paddingTop, final int paddingRight,
			final int paddingBottom) {
		customView = view;
		hasPadding = true;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}

	/**
	 * Sets a click listener message for the button.
	 * 
	 * @param whichButton
	 *            Which button, can be one of
	 *            {@link DialogInterface#BUTTON_POSITIVE},
	 *            {@link DialogInterface#BUTTON_NEGATIVE}, or
	 *            {@link DialogInterface#BUTTON_NEUTRAL}.
	 * @param text
	 *            The text to display in the button.
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * @param msg
	 *            The {@link Message} to be sent when clicked.
	 * @param defaultButton
	 *            whether the button may be highlighted as the default one
	 */
	public final void setButton(final int whichButton,
			final CharSequence text,
			final DialogInterface.OnClickListener listener, Message msg,
			final boolean defaultButton) {
		// A non-null listener replaces msg with a handler message whose what is the button
		// constant and whose obj is the listener.
		if (listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}

		// Calling again for the same button overwrites its text, message and default flag.
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveButtonText = text;
			positiveButtonMessage = msg;
			positiveButtonDefault = defaultButton;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			negativeButtonText = text;
			negativeButtonMessage = msg;
			negativeButtonDefault = defaultButton;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			neutralButtonText = text;
			neutralButtonMessage = msg;
			neutralButtonDefault = defaultButton;
			break;

		// Any value other than the three button constants is rejected.
		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Shows the close icon in the title bar.
	 * 
	 * @param listener
	 *            invoked when the close icon is clicked
	 */
	public final void setCloseIcon(final DialogInterface.OnClickListener listener) {
		Message msg = null;

		if (listener != null) {
			// The close message uses BUTTON_POSITIVE as its what and carries the listener;
			// IconClickListener sends a copy on each click.
			msg = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE,
					listener);
		}

		closeResId = R.id.alert_close_button;
		if (closeView != null) {
			closeView.setImageResource(closeResId);
		}

		closeMessage = msg;
	}

	public final void setForceCustomLayout() {
		forceCustomLayout = true;
	}

	public final boolean dispatchScrollKeyDown(final KeyEvent event) {
		// False until setupViews has set the scroll view, so the dialog falls back to its default
		// key handling.
		return (scrollView != null) && scrollView.executeKeyEvent(event);
	}

	public final boolean dispatchScrollKeyUp(final KeyEvent event) {
		return (scrollView != null) && scrollView.executeKeyEvent(event);
	}

	public final void refreshSkin() {
		// The dialog is resized on every call, while the skin is reapplied only when the skin name
		// differs from the last one applied.
		if (window != null) {
			final ILinearLayout decor = (ILinearLayout) window
					.findViewById(R.id.alert_panel_parent);
			resizeView(decor, true);

			if (!ResourceCleaner.getSkinName().equals(skinName)) {
				skinName = ResourceCleaner.getSkinName();
				
				if (skinChangeListener != null) {
					skinChangeListener.onSkinChanged(false);
				}
				
				SkinManager.getInstance().apply(SkinTarget.class,
						window.findViewById(R.id.alert_panel_parent));
			}
		}
	}

	/**
	 * Returns true only for a non-null view that already has a height above zero, which is how
	 * GlobalLayoutListener knows to unregister. A true flag, as refreshSkin passes, lets a custom
	 * panel that fits wait for the next layout.
	 */
	final boolean resizeView(final View parent,
			final boolean bUseLinearLayout_) {
		boolean resized = false;

		if (parent != null) {
			final int stackHeight = parent.getHeight(),
					stackWidth = parent.getWidth();

			// Before the first layout the height is zero, so nothing changes and false is
			// returned.
			if (stackHeight > 0) {
				final ScreenSize tsize = ScreenSize.current();
				// On a 1920x1080 screen minLength is 1080; in portrait, 1080 x 0.88 gives maxWidth
				// 950.
				final int minLength = Math.min(tsize.width, tsize.height);

				final int maxWidth = (int) (tsize.width * widthRatio);

				/* limited to the height the dialog finally takes */
				int maxHeight = (int) (tsize.height * heightRatio);

				final int toWidth;
				switch (widthMode) {
				case AUTO:
					// In landscape the width is held between minLength/2 and minLength: stack
					// widths of 1200, 700 and 400 give 1080, 700 and 540.
					if (tsize.landscape) {
						if (stackWidth > minLength) {
							toWidth = minLength;
						} else if (stackWidth > (minLength / 2)) {
							toWidth = stackWidth;
						} else {
							toWidth = (minLength / 2);
						}
					} else {
						// In portrait the width is held between maxWidth/2 and maxWidth: with
						// maxWidth 950, a stack width of 300 becomes 475.
						if (stackWidth > maxWidth) {
							toWidth = maxWidth;
						} else if (stackWidth > (maxWidth / 2)) {
							toWidth = stackWidth;
						} else {
							toWidth = (maxWidth / 2);
						}
					}
					break;
				default:
					// Fixed modes take the whole short side in landscape and maxWidth in portrait,
					// so widthRatio affects portrait only.
					toWidth = tsize.landscape ? minLength : maxWidth;
				}

				final ViewGroup.LayoutParams lp = parent.getLayoutParams();
				lp.width = toWidth;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				// A dialog taller than the limit is capped; otherwise maxHeight drops to the real
				// height so the custom panel check below uses it.
				if (stackHeight > maxHeight) {
					lp.height = maxHeight;
				} else {
					maxHeight = stackHeight;
				}

				// The custom panel gets what the title and buttons leave: with maxHeight 1497, a
				// title of 150 and buttons of 200, a 1400 px panel is cut to 1147.
				if (customView != null) {
					final int usedHeight = window.findViewById(
							R.id.alert_title_template).getHeight()
							+ window.findViewById(R.id.alert_buttons_panel)
									.getHeight();
					final View pMessage = window
							.findViewById(R.id.alert_panel_custom);
					final ViewGroup.LayoutParams panelParams = pMessage
							.getLayoutParams();
					final int contentHeight = pMessage.getHeight();
					final int allowedHeight = maxHeight - usedHeight;

					if (contentHeight > allowedHeight) {
						panelParams.height = allowedHeight;
					} else if (bUseLinearLayout_) {
						panelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

						// wait for next layout
						addLayoutListener();
					}
				}

				parent.setLayoutParams(lp);
				parent.requestLayout();

				/* succeeded */
				resized = true;
			}
		}

		return resized;
	}

	/**
	 * Each call adds a new listener; each one removes itself after its first successful resize.
	 */
	private void addLayoutListener() {
		final ILinearLayout decor = (ILinearLayout) window
				.findViewById(R.id.alert_panel_parent);
		decor.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this, decor));
	}

	/**
	 * Centres the lone button and shows the two spacer views beside it.
	 */
	private void setupButtonLayout(final Button btn) {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn
				.getLayoutParams();
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		btn.setLayoutParams(lp);

		window.findViewById(R.id.alert_button1_l).setVisibility(View.VISIBLE);
		window.findViewById(R.id.alert_button2_r).setVisibility(View.VISIBLE);
	}

	/**
	 * Read by resizeView, so it affects the next resize.
	 */
	public final void setFullWidth() {
		widthRatio = 1.0f;
	}

	/**
	 * The list view type that the list adapters and the multiple choice item listener take.
	 */
	public static class RecycleListView extends ListView {
		boolean defaultEnabled = true;

		public RecycleListView(Context context) {
			super(context);
		}

		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
	}
}
