// Stands in for the support library's PagerAdapter as the app's copy (package htds) names it.
package htds.android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a ViewPager. The app's adapters implement each method under one of two names
 * (getCount or a(), instantiateItem or a(ViewGroup,int), ...); each name calls the other, so an
 * adapter implements one of them.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public int getCount() {
        return a();
    }

    public int a() {
        return getCount();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    public Object a(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    public void a(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    public boolean a(View view, Object object) {
        return isViewFromObject(view, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void b(ViewGroup container, int position, Object object) {
        setPrimaryItem(container, position, object);
    }

    /** POSITION_NONE makes the pager make the page again after a data change. */
    public int getItemPosition(Object object) {
        return b();
    }

    public int b() {
        return POSITION_UNCHANGED;
    }

    /** Called when the pager has made and destroyed the pages of an update. */
    public void finishUpdate(ViewGroup container) {
    }

    public Parcelable saveState() {
        return c_();
    }

    public Parcelable c_() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void a(Parcelable state, ClassLoader loader) {
        restoreState(state, loader);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void f() {
        notifyDataSetChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
