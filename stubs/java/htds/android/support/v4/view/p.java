// Stands in for the support library's PagerAdapter under its shortened name in the app's copy.
package htds.android.support.v4.view;

import android.view.ViewGroup;

public abstract class p extends PagerAdapter {

    @Override
    public void finishUpdate(ViewGroup container) {
        h();
    }

    /** Called once the pager has built the pages of an update. */
    public void h() {
    }
}
