/*
 * Draws its text character by character instead of using TextView layout. It wraps by the parent's
 * measured width and stops after maxLines lines. Characters whose index falls in a colorIndex
 * range are drawn with a second, black paint. Each onDraw paints and then sets the view height
 * from the number of lines used, so the height follows the last drawn text. The spacing, line
 * spacing and text size setters only change fields and paints, and the next onDraw applies them.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 有限行数，内容自适应，自适应高度
 * 
 */

public class AdaptiveTextView extends TextView {

	private String text;// 要显示的文字
	private float textSize, paddingLeft, paddingRight, availableWidth,
			marginLeft, marginRight, spacing = 0.0f;// 文字大小,文字左右边距，左右边距,文字之间的间距
	private Paint textPaint, rangePaint;// textPaint 字体 画笔 ，rangePaint：高亮字体画笔
	private float lineSpacing = 1.3f;// 行距
	private int textColor, maxLines = 1;// 文字颜色 最大行
	private final String namespace = "http://sj.91.com";
	private JSONArray colorIndex;// 高亮索引数组

	public AdaptiveTextView(Context context, float textsize, int textcolor,
			float paddingleft, float paddingRight, float marginLeft,
			float marginReight) {
		super(context);
		this.textSize = textsize;
		this.textColor = textcolor;
		this.paddingLeft = paddingleft;
		this.paddingRight = paddingRight;
		this.marginLeft = marginLeft;
		this.marginRight = marginReight;
		textPaint = new Paint();
		rangePaint = new Paint();
		textPaint.setTextSize(textsize);
		textPaint.setColor(textcolor);
		textPaint.setAntiAlias(true);
		rangePaint.setAntiAlias(true);
		rangePaint.setTextSize(textsize);
		rangePaint.setColor(0xFF000000);

	}

	public AdaptiveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.text = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		// Attributes are read as integer pixels from the custom namespace; defaults are dip values
		// converted to pixels, and maxLines defaults to 2 here but stays 1 in the code
		// constructor.
		this.textSize = attrs.getAttributeIntValue(namespace, "textSize",
				ViewUtils.dipToPx(17.0f));
		this.textColor = attrs.getAttributeIntValue(namespace, "textColor",
				0xFF000000);
		this.paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft",
				ViewUtils.dipToPx(5.0f));
		this.paddingRight = attrs.getAttributeIntValue(namespace,
				"paddingRight", ViewUtils.dipToPx(5.0f));
		this.marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft",
				ViewUtils.dipToPx(7.0f));
		this.marginRight = attrs.getAttributeIntValue(namespace, "marginRight",
				ViewUtils.dipToPx(7.0f));
		maxLines = attrs.getAttributeIntValue(namespace, "maxLines", 2);
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		rangePaint = new Paint();
		rangePaint.setAntiAlias(true);
		rangePaint.setTextSize(textSize);
		rangePaint.setColor(0xFF000000);
	}

	/**
	 * Expects an array of [start, end) index pairs; null turns highlighting off.
	 */
	public void setColorIndex(JSONArray colorIndex) {
		this.colorIndex = colorIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int lineNo = 0;
		float textLen = 0.0f;// 当前行已占用的宽度
		float charWidth = 0.0f;// 当前字符的宽度
		// Recomputed on every draw from the parent, so the parent must already be measured;
		// paddingLeft is also the x offset of every line.
		availableWidth = ((View) getParent()).getMeasuredWidth() - paddingLeft
				- paddingRight - marginLeft - marginRight - 0;

		text = getText().toString();
		if (text != null) {
			// Checked once, so the per-character substring test runs only when the text contains
			// 100%.
			boolean isFindPercent = text.indexOf("100%") < 0 ? false : true;
			char chars[] = text.toCharArray();
			int singleCharacter = 1;

			for (int i = 0; i < chars.length && lineNo < maxLines; i += singleCharacter) {

				boolean isFindAll = false;
				// A 100% group is measured and drawn as one unit and the loop skips its four
				// chars; only its first index is tested against the highlight ranges.
				if (isFindPercent && text.length() > i + 4
						&& text.substring(i, i + 4).equals("100%")) {
					charWidth = textPaint.measureText(text.substring(i, i + 4));
					singleCharacter = 4;// 遇到100%时，偏移4
					isFindAll = true;
				}
				// 普通字符，偏移1
				if (!isFindAll) {
					charWidth = textPaint.measureText(chars, i, 1);
					singleCharacter = 1;
				}

				if (chars[i] == '\n') {
					textLen = 0;
					lineNo++;
				} else {
					// Wraps when the next char or group does not fit the remaining width; e.g.
					// availableWidth 300, textLen 290, charWidth 14 moves to the next line with x
					// back at paddingLeft.
					if ((availableWidth - textLen) < charWidth) {
						lineNo++;
						textLen = 0;
					}
					// 判断此字符是否为高亮显示
					boolean isRang = false;
					try {
						if (null != colorIndex) {
							for (int j = 0; j < colorIndex.length(); j++) {
								JSONArray range = colorIndex.getJSONArray(j);
								int start = range.getInt(0);
								// End is exclusive: the pair [2,5] highlights indexes 2, 3 and 4.
								int end = range.getInt(1) - 1;
								if (i >= start && i <= end) {
									isRang = true;
									break;
								}
							}
						}
					} catch (JSONException e) {
						// A malformed pair ends the search; no earlier pair matched, or the loop
						// would have broken, so the char is drawn with the normal paint.
						e.printStackTrace();
					}
					// 是高亮
					if (isRang) {
						canvas.drawText(chars, i, singleCharacter,
								(paddingLeft + textLen),
								(lineNo + 1) * textSize * lineSpacing,
								rangePaint);
					} else {
						canvas.drawText(chars, i,
								singleCharacter,
								(paddingLeft + textLen),
								(lineNo + 1) * textSize*lineSpacing,
								textPaint);
					}

					// 加间距
					if (chars[i] > 127// 非ASCII字符，下列标点除外
							&& chars[i]!='、'&& chars[i]!='，'&& 
							chars[i]!='。'&& chars[i]!='：'&& chars[i]!='！'
					) {
						// Extra spacing follows only non-ASCII characters other than the listed
						// full-width punctuation, so ASCII text and those marks stay tight.
						textLen = spacing + charWidth + textLen;
					} else {
						textLen = textLen + charWidth;
					}
				}
			}
			// lineNo is the zero-based index of the last line, so one is added and the result
			// capped at maxLines.
			lineNo = lineNo + 1 > maxLines ? maxLines : lineNo + 1;// 行数增加一
			// textSize is truncated before multiplying; textSize 40.5 over 2 lines at lineSpacing
			// 1.5 gives 40*2*1.5+10 = 130 px.
			this.setHeight((int) ((int) textSize * lineNo * lineSpacing + 10));
		}

	}

	/**
	 * 设置字间距
	 * 
	 * @param word
	 */
	public void setSpacing(float word) {
		spacing = word;
	}

	/**
	 * 设置行距
	 * 
	 * @param spacing
	 */
	public void setMYLineSpacing(float spacing) {
		this.lineSpacing = spacing;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 */
	public void setMYTextSize(float textSize) {
		this.textSize = textSize;
		textPaint.setTextSize(textSize);
		rangePaint.setTextSize(textSize);
	}

}
