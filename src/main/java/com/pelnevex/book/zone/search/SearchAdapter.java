/*
 * Builds search list rows in code from a list of SearchData and the current keyword. The first
 * time a row is needed, getView creates a FrameLayout holding a title, a clear icon and border
 * lines. On every bind it finds those children by fixed ids and styles them by the item's type: 0
 * is a blank row, 1 and 2 show an icon with the keyword matches colored and bold, and 3 shows
 * centered colored text. The clear icon gets a SearchHistoryClickListener and carries the row's
 * SearchData as its tag, which the listener reads to delete the entry and refresh this adapter.
 */
package com.pelnevex.book.zone.search;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchAdapter extends BaseAdapter {

    // Property
    ////////////////////////////////////////////////////////////////////////
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setResults(ArrayList<SearchData> results) {
        // The list is stored by reference, and the click listener removes items from this same
        // list.
        this.results = results;
    }

    // Field
    ////////////////////////////////////////////////////////////////////////
    Activity activity;
    private String keyword;
    ArrayList<SearchData> results;


    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public SearchAdapter(Activity activity) {
        this.activity = activity;
    }

    // Method
    /////////////////////////////////////////////////////////////////////////
    @Override
    public final int getCount() {
        // A null list counts as zero rows, so getView is not called for any position before
        // setResults provides data.
        if (null == results) {
            return 0;
        } else {
            return results.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed here; a bound row keeps its SearchData in the tag of the row
        // view.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Both sizes are needed on every bind, for the clear icon's padding and for the title's
        // right padding, so they are computed outside the creation branch.
        int iRightHot = ViewUtils.dipToPx(18.5f);
        int iClearPadding = ViewUtils.dipToPx(15f);

        FrameLayout rootView;
        // Rows are built once and then recycled. The ids 1000, 1001 and 2000 given to the children
        // here are how later binds find them inside a recycled row.
        if (convertView == null) {
            rootView = new FrameLayout(activity);
            int iLineWidth = ViewUtils.dipToPx(5.5f);
            int iLeftHot = ViewUtils.dipToPx(18.5f);
            int iHeight = ViewUtils.dipToPx(45f);
            int iRightWidth = ViewUtils.dipToPx(48f);

            FrameLayout.LayoutParams lpBody = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, iHeight);
            // The title spans the row minus one border line width on each side, so it does not
            // cover the side lines.
            lpBody.leftMargin = iLineWidth;
            lpBody.rightMargin = iLineWidth;

            TextView title = new TextView(activity);
            title.setId(1000);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setBackgroundResource(R.drawable.bg_other_style_item_selector);
            rootView.addView(title, lpBody);

            FrameLayout.LayoutParams lpRight = new FrameLayout.LayoutParams(
                    iRightWidth, iHeight);
            lpRight.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ImageView clear = new ImageView(activity);
            clear.setId(2000);
            // The large padding widens the touch area inside the 48 dp slot without enlarging the
            // drawable.
            clear.setPadding(iClearPadding, iClearPadding, iRightHot,
                    iClearPadding);
            clear.setImageResource(R.drawable.searchbook_history_selector);
            rootView.addView(clear, lpRight);

            // left right line
            FrameLayout.LayoutParams lpLineWidth = new FrameLayout.LayoutParams(
                    iLineWidth, ViewGroup.LayoutParams.FILL_PARENT);
            lpLineWidth.gravity = Gravity.LEFT;
            View lineLeft = new View(activity);
            lineLeft.setBackgroundResource(R.drawable.form_view_left);
            rootView.addView(lineLeft, lpLineWidth);

            lpLineWidth = new FrameLayout.LayoutParams(iLineWidth,
                    ViewGroup.LayoutParams.FILL_PARENT);
            lpLineWidth.gravity = Gravity.RIGHT;
            View lineRight = new View(activity);
            lineRight.setBackgroundResource(R.drawable.form_view_right);
            rootView.addView(lineRight, lpLineWidth);

            FrameLayout.LayoutParams lpLineHeight = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    (int) activity.getResources()
                            .getDimension(R.dimen.px_1));
            // The divider is as tall as the px_1 dimension and is inset on both sides by the same
            // margin.
            lpLineHeight.leftMargin = iLeftHot;
            lpLineHeight.rightMargin = iLeftHot;
            View lineBottom = new View(activity);
            lineBottom.setId(1001);
            lineBottom.setBackgroundResource(R.drawable.line_rank_style_repeat);
            rootView.addView(lineBottom, lpLineHeight);
        } else {
            rootView = (FrameLayout) convertView;
        }

        View view = rootView.findViewById(1001);
        // With no gravity set, the divider sits at the top of the row, so hiding it for position 0
        // leaves no line above the first row.
        view.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        TextView title = (TextView) rootView.findViewById(1000);
        ImageView clear = (ImageView) rootView.findViewById(2000);

        final SearchData data = results.get(position);

        // A new listener is attached on every bind; it finds its entry through the clear view's
        // tag, not through the position.
        clear.setOnClickListener(new SearchHistoryClickListener(this));

        switch (data.type) {
        case 0: // 空白占位项
            title.setCompoundDrawables(null, null, null, null);
            title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            title.setText("");
            clear.setVisibility(View.GONE);
            // Clearing the tag matters for a recycled row that last showed a real entry.
            rootView.setTag(null);
            break;
        case 1:
        case 2:
        case 3:
            if (data.type == 1 || data.type == 2) {

                int nImgRes = R.drawable.search_history_selector;
                // Type 2 switches to the search icon only while a keyword is entered; type 1
                // always keeps the history icon.
                if (data.type != 1 && !TextUtils.isEmpty(keyword)) {
                    nImgRes = R.drawable.icon_search;
                }

                title.setCompoundDrawablesWithIntrinsicBounds(ApplicationInit.appContext
                        .getResources().getDrawable(nImgRes), null, null, null);

                // Adding 0.5 before the int cast rounds to the nearest pixel: a converted value of
                // 14.25 becomes 14.75 and is then cast to 14.
                title.setCompoundDrawablePadding((int) (ViewUtils.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 9.5f) + 0.5));

                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // While a keyword is entered, the row is a match and has no clear icon. Without a
                // keyword it is a plain entry that can be deleted, so the clear view is shown and
                // tagged with the data.
                if (!TextUtils.isEmpty(keyword)) {
                    SpannableString sourceString = new SpannableString(data.keyword);
                    try {
                        // The keyword is matched as literal text. If anything throws, the text is
                        // shown with whatever spans were already
                        // added.
                        Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
                        Matcher matcher = pattern.matcher(sourceString);
                        while (matcher.find()) {
                            // The loop adds spans for each literal match; for the keyword "ab" in
                            // "abcab" it runs twice, covering 0 to 2 and 3 to 5.
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                ApplicationInit.appContext.getResources()
                                    .getColor(R.color.common_color));
                            sourceString.setSpan(colorSpan,
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Each match gets two spans: the highlight color and the bold
                            // FakeBoldSpan.
                            sourceString.setSpan(new FakeBoldSpan(this),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        Logger.debug("$$$ Pattern throw Exception");
                    }

                    title.setText(sourceString);
                    clear.setVisibility(View.GONE);
                } else {
                    title.setText(data.keyword);
                    clear.setVisibility(View.VISIBLE);
                    // SearchHistoryClickListener reads this tag to find the entry to delete.
                    clear.setTag(data);
                }

                // This sets the base text color for types 1 and 2; the color spans on matched text
                // take precedence over it.
                title.setTextColor(ApplicationInit.appContext.getResources()
                        .getColor(R.color.common_title_color));
            } else if (data.type == 3) {
                title.setCompoundDrawables(null, null, null, null);
                title.setGravity(Gravity.CENTER);
                clear.setVisibility(View.GONE);
                title.setText(data.keyword);
                title.setTextColor(
                    ApplicationInit.appContext.getResources()
                        .getColor(R.color.common_color));
            }
            // The right padding equals the clear icon's right padding plus its side padding, about
            // 33.5 dp, so text is not drawn under the icon.
            title.setPadding((int) (ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12.5f) + 0.5), 0, iRightHot + iClearPadding, 0);
            rootView.setTag(data);
            break;
        // Any other type value leaves a recycled row exactly as it was last bound, including its
        // tag.
        default:
            break;
        }

        return rootView;
    }
}
