/*
 * A vertical LinearLayout row built in code: a horizontal strip holding an icon and a label, with
 * a 1-pixel divider below it. Only the constructor that takes an IconifiedText creates these
 * children. The other two constructors leave label and icon null, so setText, setTextSize,
 * setColor and setIcon need a view made by the IconifiedText constructor.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;

public class IconifiedTextView_list extends LinearLayout {
    private TextView label;
    private ImageView icon;

    public IconifiedTextView_list(Context context) { super(context); }
    public IconifiedTextView_list(Context context, AttributeSet attrs) { super(context, attrs); }
    public static void warmUp() {}
    public static void release() {}
    
    public IconifiedTextView_list(Context context,  IconifiedText aIconifiedText) {
        super(context);

        setOrientation(VERTICAL);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The strip fills the row's width and takes the height of its content.
        addView(topLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        icon = new ImageView(context);
        icon.setImageDrawable(aIconifiedText.getIcon());
        topLayout.addView(icon, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The label gets a fixed height of 60 dp converted to pixels and fills the strip's width.
        int height = ViewUtils.dpToPx(60.0F);
        label = new TextView(context);
        label.setPadding(10, 0, 10, 0);
        label.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
        label.setText(new String(aIconifiedText.getName()));
        label.setTextSize(17);
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setMaxLines(2);
        SkinManager.getInstance().applyTextSkin(label, false);
        topLayout.addView(label);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.com_tenpay_info_vertical_divider));
        addView(lineView, params);
    }

    public void setText(String words) {
        label.setText(words);
    }

    /**
     * The value goes to TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public void setTextSize(int toPx) {
        label.setTextSize(toPx);
    }

    /**
     * Both colour setters apply the text skin again after the colour change, with the same false
     * flag as the constructor.
     */
    public void setColor(int toPx) {
        label.setTextColor(toPx);
        SkinManager.getInstance().applyTextSkin(label, false);
    }

    public void setColor(ColorStateList toPx) {
        label.setTextColor(toPx);
        SkinManager.getInstance().applyTextSkin(label, false);
    };

    public void setIcon(Drawable bullet) {
        icon.setImageDrawable(bullet);
    }
}
