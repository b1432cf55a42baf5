/*
 * Feeds a StyleWinAdFormView's pager with one page per style form in forms. instantiateItem calls
 * createView, which builds an image page for a StyleForm1 or a reading-record card for a
 * StyleForm100, then binds the owner's click listener. Because getItemPosition always answers
 * POSITION_NONE, every page is destroyed and rebuilt on each data change. With more than three
 * forms, StyleForm100 cards are cached by form and detached from any old parent before reuse.
 * setForms does not notify by itself; notifyDataSetChanged both empties that cache and refreshes
 * the pager.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.CoverImageManager;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.common.view.FloatPosition;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.FormEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class AdPagerAdapter extends htds.android.support.v4.view.PagerAdapter {

    /**
     * Owner view that supplies the context, the padding sizes, the float position, the image
     * puller and the click binding for each page.
     */
    final StyleWinAdFormView formView;

    /**
     * 阅读记录表单与其视图的缓存
     */
    protected Map<FormEntity.StyleForm, View> viewCache;

    /**
     * Null is treated as zero pages by getCount and instantiateItem.
     */
    private ArrayList<FormEntity.StyleForm> forms;

    AdPagerAdapter(StyleWinAdFormView winAdFormView) {
        formView = winAdFormView;
    }

    public final void setForms(ArrayList<FormEntity.StyleForm> forms) {
        this.forms = forms;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Emptying the cache first makes every StyleForm100 card be rebuilt from the current data
        // instead of reusing a view made for the old list.
        if (viewCache != null) {
            viewCache.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (null != forms) ? forms.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // A page's key object is the view itself, since instantiateItem returns the view it added.
        return view == obj;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position, so
        // notifyDataSetChanged re-instantiates all of them.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Returns null without touching the container for an empty or null list, a position past
        // the end, or when createView yields null (unknown form type or an OutOfMemoryError).
        if ((null != forms) && !forms.isEmpty() && (position < forms.size())) {
            View view = createView(position, forms);
            if (null != view) {
                // The view is added to the container before it is returned, as the pager expects
                // of instantiateItem.
                container.addView(view);
                return view;
            }
        }
        return null;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Views are detached for every position, including those past the current count.
        if (object != null && (object instanceof View)) {
            View view = (View)object;
            container.removeView(view);
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * @return 可以返回{@literal null}对象
     */
    private View createView(int pos, ArrayList<FormEntity.StyleForm> dlist) {
        // Only StyleForm1 and StyleForm100 produce a view; any other form type, a null entry or an
        // out-of-range position leaves v null.
        View v = null;
        if ((null == dlist) || dlist.isEmpty() || (pos >= dlist.size())) {
            return v;
        }
        FormEntity.StyleForm aform = dlist.get(pos);
        if (null == aform) {
            return v;
        }
        try {
            if (aform instanceof FormEntity.StyleForm1) {
                FormEntity.StyleForm1 tempData = (FormEntity.StyleForm1) aform;
                if (null == tempData) {
                    return v;
                }
                // A fixed image sits in a vertical LinearLayout. The left padding is 30dp rounded
                // to the nearest pixel: at density 1.5, 45.0 + 0.5 truncates to 45. The bottom
                // padding is 15dp truncated, or 0 when the view floats.
                if (tempData.canNotChange) {
                    LinearLayout ll = new LinearLayout(formView.getContext());
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setGravity(Gravity.CENTER_VERTICAL);
                    ll.setPadding(
                            (int) (ViewUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP,
                                    30f) + 0.5),
                            0,
                            0,
                            formView.floatPosition != FloatPosition.FLOAT ? (int) ViewUtils.toPixels(
                                    TypedValue.COMPLEX_UNIT_DIP, 15f)
                                    : 0);
                    ImageView iv = new ImageView(formView.getContext());
                    // With MATRIX and no matrix set, the image is drawn at its own size from the
                    // top-left corner instead of being scaled to the view.
                    iv.setScaleType(ScaleType.MATRIX);
                    // card_background is shown first; the image named by tempData.img is then
                    // requested through drawablePullover.showHolder.
                    iv.setImageResource(R.drawable.card_background);
                    formView.drawablePullover.showHolder(new ViewHolder(iv,
                            false,
                            tempData.img));
                    ll.addView(iv);
                    v = ll;
                } else {
                    // A changeable image is a bare ImageView stretched with FIT_XY. defaultWidth
                    // pads the left and defaultHeight pads the right. The bottom gets 20dp unless
                    // the view floats, in which case it gets 0.
                    ImageView imageView = new ImageView(formView.getContext());
                    imageView.setScaleType(ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.card_background);
                    formView.drawablePullover.showHolder(new ViewHolder(
                            imageView,
                            false,
                            tempData.img));
                    imageView.setPadding(
                            formView.defaultWidth,
                            0,
                            formView.defaultHeight,
                            formView.floatPosition == FloatPosition.FLOAT ? 0
                                    : (int) ViewUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP,
                                            20f));
                    v = imageView;
                }
            } else if (aform instanceof FormEntity.StyleForm100) {
                FormEntity.StyleForm100 readingForm = (FormEntity.StyleForm100) aform;
                // The cache is used only above three forms; with three or fewer, each
                // instantiation builds a new card.
                if (getCount() > 3) {
                    if (null == viewCache) {
                        viewCache = new HashMap<>();
                    }

                    if (viewCache.containsKey(readingForm)) {
                        v = viewCache.get(readingForm);
                        // A cached card may still be attached to the container it was in before,
                        // and adding a view that already has a parent throws
                        // IllegalStateException, so it is detached first.
                        if ((null != v) && (v.getParent() instanceof ViewGroup)) {
                            ViewGroup group = (ViewGroup)v.getParent();
                            group.removeView(v);
                        }
                    } else {
                        v = createCard(readingForm);
                        // The map is keyed by form object and nothing here evicts entries; notifyDataSetChanged()
                        // clears the whole map.
                        viewCache.put(readingForm, v);
                    }
                } else {
                    v = createCard(readingForm);
                }
            }
            if (null != v) {
                // Every view that was built gets the owner's click binding, with the form's own
                // style and the form.
                formView.bindClickListener(v, aform.getFormStyle(), aform);
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is logged. v keeps whatever it held when the error hit, so
            // instantiateItem adds nothing if v is still null.
            Logger.error(e);
        }
        return v;
    }

    /**
     * Inflates an ad_item card and fills in the cover, title, progress and time. The card is
     * tagged with the form. Returns null for a null form.
     */
    private View createCard(FormEntity.StyleForm100 readingForm) {
        View vcard = null;
        if (null != readingForm) {
            vcard = View.inflate(formView.getContext(), R.layout.ad_item, null);
            vcard.setPadding(formView.defaultWidth, 0, formView.defaultHeight, 0);

            ImageView coverView = (ImageView)vcard.findViewById(R.id.cover);
            TextView titleView = (TextView)vcard.findViewById(R.id.book_name);
            TextView processView = (TextView)vcard.findViewById(R.id.progress);
            TextView timeView = (TextView)vcard.findViewById(R.id.time);
            TextView unitView = (TextView)vcard.findViewById(R.id.percent_symbol);
            // Covers are loaded at 100 x 134 dp whichever branch below picks the path.
            int coverWidth = ViewUtils.dpToPx(100);
            int coverHeight = ViewUtils.dpToPx(134);
            Bitmap bmp;
            // When both id and the history URL are non-empty, the record is treated as online and
            // its cover comes from BookCacheRegistry. Otherwise the cover comes from the local
            // book file path. historyData is dereferenced here, so it must not be null.
            if (!TextUtils.isEmpty(readingForm.id)
                    && !TextUtils.isEmpty(readingForm.historyData.getUrl())) {
                String coverPath = BookCacheRegistry.getCoverPath(readingForm.id);
                bmp = CoverImageManager.getInstance().loadCover(coverPath,
                        readingForm.bookName,
                        coverWidth,
                        coverHeight);
            } else {
                String path = StoragePaths.getBookFilePath(readingForm.bookPath);
                bmp = CoverImageManager.getInstance().loadCover(path,
                        readingForm.bookName,
                        coverWidth,
                        coverHeight);
            }

            coverView.setImageBitmap(bmp);
            titleView.setText(readingForm.title);
            // 阅读记录，显示章节，隐藏百分比
            if (!TextUtils.isEmpty(readingForm.historyData.getUrl())) {
                // An online record shows the chapter it stopped at instead of a percentage.
                String progress = readingForm.historyData.getChapterName();
                if (progress == null) {
                    progress = "";
                }
                // INVISIBLE keeps the progress view's layout space, so the chapter name placed in
                // unitView stays where the percent sign would be.
                processView.setVisibility(View.INVISIBLE);
                processView.setText("");
                unitView.setText(progress);
            } else {
                processView.setVisibility(View.VISIBLE);
                // A local record shows its percent, so 42 becomes "42" followed by "%".
                processView.setText(String.valueOf(readingForm.percent));
                unitView.setText("%");
            }

            try {
                String timeTemp;
                // A non-empty updateTime wins: the card shows the update label followed by the
                // formatted sync time, and readTime is ignored.
                if (!TextUtils.isEmpty(readingForm.updateTime)) {
                    timeTemp = SyncManager.formatSyncTime(readingForm.updateTime);
                    timeTemp = new StringBuilder().append(
                            formView.getContext().getString(R.string.update)).append(timeTemp)
                            .toString();
                } else {
                    String timeFlag = SyncManager.formatSyncTime(readingForm.readTime);
                    // The first two characters of the formatted read time pick the label below. A
                    // formatted string shorter than two characters throws here and lands in the
                    // catch.
                    timeTemp = timeFlag.substring(0, 2);
                    // A sync_today prefix shows the full formatted text. sync_yest and sync_secyest
                    // get ago appended. Anything else gets sync_other before the full formatted
                    // text.
                    if (timeTemp
                            .equals(formView.getContext().getString(R.string.sync_today))) {
                        timeTemp = timeFlag;
                    } else if (timeTemp.equals(formView.getContext().getString(
                            R.string.sync_yest))) {
                        timeTemp = new StringBuilder().append(timeTemp).append(
                                formView.getContext().getString(R.string.ago)).toString();
                    } else if (timeTemp.equals(formView.getContext().getString(
                            R.string.sync_secyest))) {
                        timeTemp = new StringBuilder().append(timeTemp).append(
                                formView.getContext().getString(R.string.ago)).toString();
                    } else {
                        timeTemp = new StringBuilder().append(
                                formView.getContext().getString(R.string.sync_other)).append(
                                timeFlag).toString();
                    }
                }
                timeView.setText(timeTemp);
            } catch (Exception e) {
                // Any exception while formatting leaves timeView with the text it was inflated
                // with.
                e.printStackTrace();
            }

            // The tag lets code that holds only the card view reach the form behind it.
            vcard.setTag(readingForm);
        }
        return vcard;
    }
}
