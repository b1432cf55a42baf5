package com.pelnevex.book.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

/**
 * The preview of the reading settings: a heading line and a paragraph drawn with the chosen text
 * size, colour, line space and styles.
 */
public class TextDemoPanel extends View {

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private String head = "";
	private String body = "";
	private int drawMode;
	private boolean drawPadding;
	private boolean bold;
	private boolean italic;

	public TextDemoPanel(Context context) {
		super(context);
	}

	public TextDemoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the colour, size and styles from the saved settings. */
	public void init() {
		SettingManager settings = SettingManager.getInstance();
		paint.setColor(settings.getTextColor());
		setTextsize(12 + settings.getTextSize());
		bold = settings.getBoldStyle() != null;
		italic = settings.getItalicStyle() != null;
		paint.setUnderlineText(settings.getUnderlineStyle() != null);
		applyTypeface();
	}

	/** As init, with the sample paragraph when none was given. */
	public void prepare() {
		init();
		if (body.isEmpty())
			setParagraphData(getContext().getString(R.string.paragraph_demo_head), getContext().getString(R.string.paragraph_demo_other));
	}

	/** 0 draws the paragraph only, 1 the heading above it. */
	public void setDrawMode(int mode) {
		drawMode = mode;
	}

	public void setDrawPaddingEnable(boolean enable) {
		drawPadding = enable;
	}

	public void setTextsize(int sp) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setParagraphData(String head, String body) {
		this.head = head == null ? "" : head;
		this.body = body == null ? "" : body;
		invalidate();
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setBold(boolean enabled) {
		bold = enabled;
		applyTypeface();
	}

	public void setItalic(boolean enabled) {
		italic = enabled;
		applyTypeface();
	}

	public void setUnderline(boolean enabled) {
		paint.setUnderlineText(enabled);
		invalidate();
	}

	public void clearBackground() {
		setBackground(null);
	}

	private void applyTypeface() {
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.defaultFromStyle(style));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft() + (drawPadding ? TextDraw.leftPadding : 0);
		int width = getWidth() - left - getPaddingRight() - (drawPadding ? TextDraw.rightPadding : 0);
		if (width <= 0)
			return;
		String text = drawMode == 1 && head.length() > 0 ? head + "\n" + body : body;
		// As the reader: the popup's line space added, the type set's line spacing a multiple of the line.
		float spacing = SettingManager.getInstance().getLineSpace() / 10f;
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(spacing * paint.getTextSize() / 4f, SettingManager.getInstance().getLineSpacing())
				.build();
		int top = getPaddingTop() + (drawPadding ? TextDraw.topPadding : 0);
		// Only whole lines above the bottom padding (and the page's footer, when padded) are drawn.
		int room = getHeight() - getPaddingBottom() - (drawPadding ? TextDraw.bottomPadding : 0) - top;
		int lines = 0;
		while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= room)
			lines++;
		canvas.save();
		canvas.translate(left, top);
		canvas.clipRect(0, 0, width, lines == 0 ? 0 : layout.getLineBottom(lines - 1));
		layout.draw(canvas);
		canvas.restore();
	}
}
