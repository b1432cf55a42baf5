/*
 * TextView that, on its first draw, rewrites its own text to fit the view. onDraw wraps the text
 * into lines that fit the width and keeps at most the limit given to setMaxLines. With no limit,
 * it keeps as many lines as the height holds. When text is cut, the last kept line ends with
 * "...". The ellipsized flag makes this happen once, so text set later is drawn without this
 * processing.
 */
package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoTextView extends TextView {

    /**
     * Set before the text is rewritten, so the redraw caused by setText inside onDraw does not
     * wrap again.
     */
    private boolean ellipsized = false;
    /**
     * 0 means no limit was set. In that case the line count comes from view height divided by line
     * height.
     */
    private int maxLinesSet;
    private String ellipsis = "...";

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLinesSet = maxlines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ellipsized) {
           
            ellipsized = true;
            String text = super.getText().toString();
            Paint paint = super.getPaint();
            float width = super.getWidth();
            int length = text.length();
            // This is integer division: a height of 200 with a line height of 48 gives 4 lines.
            int usableLines = super.getHeight() / super.getLineHeight();

            int realMaxLines;
            if (maxLinesSet != 0) {
                realMaxLines = maxLinesSet;
            } else {
                realMaxLines = usableLines;
            }

            super.setMaxLines(realMaxLines);

            // split the text into lines that fit the view width
            ArrayList<String> lines = new ArrayList<String>();
            // end is the exclusive end of the span being measured, and a newline at end - 1 closes
            // the line without it. When the span grows wider than the view, the line ends before
            // its last character, and that character starts the next line. The check end - 1 >
            // start keeps at least one character per line, so a single character wider than the
            // view still advances. Empty text adds no lines.
            int start = 0;
            int end = 1;
            while (start < length) {
                if (text.substring(end - 1, end).equals("\n")) {
                    lines.add(text.substring(start, end - 1));
                    start = end;
                } else {
                    float textLength = paint.measureText(text, start, end);
                    if (textLength > width && end - 1 > start) {
                        lines.add(text.substring(start, end - 1));
                        start = end - 1;
                        continue;
                    }
                    if (end == length) {
                        lines.add(text.substring(start, end));
                        break;
                    }
                }
                end++;
            }

     
            StringBuffer sb = new StringBuffer();
    
            // When the lines fit within the limit, they are joined with newlines unchanged.
            if (lines.size() <= realMaxLines) {
                for (int i = 0; i < lines.size(); i++) {
                    sb.append(i == 0 ? "" : "\n");
                    sb.append(lines.get(i));
                }
            } else {
                // Only the first realMaxLines lines are kept. If the last of them plus "..."
                // overflows, k grows one character at a time until the prefix plus the ellipsis is
                // too wide, and k - 1 characters are kept. With room for 10 equal-width characters
                // and a 10-character line, 8 characters plus "..." is 11 wide, so 7 characters
                // plus "..." remain.
                for (int j = 0; j < realMaxLines; j++) {
                    if (j == realMaxLines - 1) {
                        String lastLineText;
                        String thisLine = lines.get(j);
                        float ellipsisSize = paint.measureText(thisLine + ellipsis);
                        if (ellipsisSize <= width) {
                            lastLineText = thisLine + ellipsis;
                        } else {
                            int k = 1;
                            while (true) {
                                if (thisLine.length() <= 0) {
                                    lastLineText = "";
                                    break;
                                }
                                String shortened = thisLine.substring(0, k) + ellipsis;
                                float size = paint.measureText(shortened);
                                if (size > width) {
                                    lastLineText = (thisLine.substring(0, k - 1)) + ellipsis;
                                    break;
                                }
                                k++;
                            }
                        }
                        lines.set(j, lastLineText);
                    }
                    sb.append(j == 0 ? "" : "\n");
                    sb.append(lines.get(j));
                }
            }
            super.setText(sb.toString());
        }
        super.onDraw(canvas);
    }

}
