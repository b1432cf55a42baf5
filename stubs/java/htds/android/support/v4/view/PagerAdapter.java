// Stands in for the support library's PagerAdapter as the app's copy (package htds) names it.
package htds.android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a ViewPager: an adapter gives the count and the match of a page's view and object,
 * and makes and destroys the pages.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** POSITION_NONE makes the pager make the page again after a data change. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Called when the pager has made and destroyed the pages of an update. */
    public void finishUpdate(ViewGroup container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
