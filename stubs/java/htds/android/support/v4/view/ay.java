// Stands in for the support library's ViewPager.OnPageChangeListener under its shortened name.
package htds.android.support.v4.view;

public interface ay extends ViewPager.OnPageChangeListener {
}
