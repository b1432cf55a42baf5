package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.channel.ChannelInfo;
import com.pelnevex.book.zone.channel.ChannelSortHelper;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;

/** The reading-circle pages: a detail page opened from its link, and the channel order editor. */
@RunWith(RobolectricTestRunner.class)
public class PyhTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPyhReadByteLinkOpensTheDetailPageWithThePagesBooks() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String page = server.baseUrl() + "Service/Api.ashx?act=5001&pi=2";
        NdActionDispatcher.create(from).handleUrl("ndaction:pyhreadbyte(" + page + ")", false);
        ShadowActivity shadow = Shadows.shadowOf(from);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent open = shadow.getNextStartedActivity();
        assertNotNull(open);
        assertEquals(PyhDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(page, open.getStringExtra("code_visit_url"));

        PyhDetailActivity detail = Robolectric.buildActivity(PyhDetailActivity.class, open).setup().get();
        // Page 2 of five books a page starts at the sixth.
        String sixth = server.books().get(5).title;
        View root = detail.getWindow().getDecorView();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !shows(root, sixth); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the detail page lists its books", shows(root, sixth));
    }

    @Test
    public void theChannelEditorSavesTheOrderItWasGiven() {
        PyhEditActivity edit = openEditor();
        assertEquals(3, ((android.widget.ListView) edit.findViewById(R.id.sort_listview)).getAdapter().getCount());

        edit.findViewById(R.id.action_button).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        Map<String, Integer> order = ChannelSortHelper.getChannelSortMap();
        assertNotNull(order);
        assertEquals(Integer.valueOf(1), order.get("novels"));
        assertEquals(Integer.valueOf(3), order.get("essays"));
    }

    @Test
    public void aScrollOverTheChannelEditorsListMovesNoChannel() {
        PyhEditActivity edit = openEditor();
        ListView list = edit.findViewById(R.id.sort_listview);
        // A finger on the first row moves down at once and goes on past the long-press time.
        float x = list.getWidth() / 2f, row = list.getChildAt(0).getHeight(), y = row / 2;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + row, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, y + 2 * row, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_MOVE, x, y + 2 * row, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, y + 2 * row, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("novels", ((TextView) list.getChildAt(0).findViewById(R.id.channel_id_only)).getText().toString());
    }

    /** Opens the editor as the channel page's sort button does (SortClickListener) with the chosen channels. */
    private static PyhEditActivity openEditor() {
        ArrayList<ChannelInfo> chosen = new ArrayList<ChannelInfo>();
        for (String name : new String[] {"novels", "poems", "essays"}) {
            ChannelInfo channel = new ChannelInfo();
            channel.setName(name);
            chosen.add(channel);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PyhEditActivity.class);
        open.putExtra("edit_list", chosen);
        return Robolectric.buildActivity(PyhEditActivity.class, open).setup().get();
    }
}
