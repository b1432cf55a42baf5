// Stands in for the support library's PagerAdapter under its shortened name in the app's copy.
package htds.android.support.v4.view;

public abstract class p extends PagerAdapter {
}
