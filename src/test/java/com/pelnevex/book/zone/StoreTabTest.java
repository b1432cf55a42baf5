package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The store tab: its page comes from the content server and shows as style forms. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the window out as a phone screen would, so views have their places. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * A finger put down on the view's middle and lifted, as the style view that holds it gets
     * the touch (the pager above it is laid out to a phone's screen, which Robolectric lacks).
     */
    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        View v = view;
        while (!(v instanceof StyleView)) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
            v = (View) v.getParent();
        }
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static boolean awaitShown(View root, String text) throws InterruptedException {
        for (int i = 0; i < 1000 && !shows(root, text); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shows(root, text);
    }

    @Test
    public void theStoreShowsTheFirstTabsBooksAndATapFollowsTheRowsLink() throws Exception {
        // At the start the shelf asks for the zone configuration, which the store tab then reads.
        ZoneManager.getInstance().initialize();
        for (int i = 0; i < 1000 && StyleZoneManager.getZoneConfig() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
        for (int i = 0; i < 1000 && store.tabTitles == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // As ShuCheng.showStoreTab opens the store on its first tab.
        store.setTabSelected(0, false);

        String first = server.books().get(0).title;
        View root = store.getWindow().getDecorView();
        assertTrue("the first tab's page lists the store's books", awaitShown(root, first));

        // A tap on the book's title reaches its row, which follows the row's link: a plain
        // address opens in the info browser.
        layOut(root);
        tap(find(root, first));
        Intent opened = Shadows.shadowOf(store).getNextStartedActivity();
        assertNotNull("the tap opens the book's link", opened);
        assertEquals(ShowInfoBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("code_visit_url").contains("book/" + server.books().get(0).id + ".txt"));
    }
}
