package com.pelnevex.book.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnevex.book.R;

import htds.android.support.v4.view.ViewPager;

/**
 * The chat input bar with its emoji panel: a pager of emoji pages that the switch button shows or
 * hides, and that types the chosen emoji into the input field.
 */
public class EmojiLayout extends LinearLayout {

	final Context context;
	View panelView;
	View switchView;
	EmojiLayoutListener layoutListener;
	private EditText inputField;
	private ViewPager pager;
	private int currentPage;
	private final EmojiShowHandler showHandler;

	public EmojiLayout(Context context) {
		this(context, null);
	}

	public EmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		showHandler = new EmojiShowHandler(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		panelView = findViewById(R.id.chat_emoji_panel);
		switchView = findViewById(R.id.chat_emoji_grid);
		inputField = (EditText) findViewById(R.id.chat_input_field);
		if (panelView instanceof ViewGroup) {
			pager = new ViewPager(context);
			pager.setAdapter(new EmojiPagerAdapter(this, EmojiSpans.emojis));
			pager.setOnPageChangeListener(new EmojiPageListener(this));
			((ViewGroup) panelView).addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (switchView != null) {
			switchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEmojiPanel(panelView == null || panelView.getVisibility() != View.VISIBLE);
				}
			});
		}
	}

	public void setOnEmojiViewListener(EmojiLayoutListener listener) {
		layoutListener = listener;
	}

	/** Shows the panel (after the keyboard has had time to close) or hides it. */
	public void showEmojiPanel(boolean show) {
		if (panelView == null)
			return;
		if (show) {
			showHandler.sendEmptyMessageDelayed(0, 100);
		} else {
			setPanelVisible(false);
		}
	}

	public void setPanelVisible(boolean visible) {
		if (panelView == null)
			return;
		if (visible) {
			showHandler.sendEmptyMessage(0);
			return;
		}
		showHandler.removeMessages(0);
		if (panelView.getVisibility() == View.VISIBLE) {
			panelView.setVisibility(View.GONE);
			if (layoutListener != null)
				layoutListener.onHide();
		}
	}

	void onPageChanged(int position) {
		currentPage = position;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** Types the emoji at the cursor, or deletes the character before it for the delete cell. */
	void sendEmoji(EmojiItem emoji) {
		if (inputField == null || emoji == null)
			return;
		if (emoji.isDelete()) {
			inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			return;
		}
		Editable text = inputField.getText();
		int start = Math.max(inputField.getSelectionStart(), 0);
		int end = Math.max(inputField.getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), emoji.getText());
	}
}
