package com.pelnevex.book.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.pelnevex.book.R;
import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdStyleFormData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/** Store pages and covers pulled from the content stand-in, parsed and cached. */
@RunWith(RobolectricTestRunner.class)
public class DataPulloverTest {

    private static ContentServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /** What a listener was told: the data, or the error status. */
    static final class Answer implements LoadListener<Object> {
        Object data;
        int status = 1;
        PullRequest request;
        boolean done;

        @Override
        public void onPulled(int code, Object target, PullRequest result) {
            data = target;
            request = result;
            done = true;
        }

        @Override
        public void onError(int code, int status, PullRequest result) {
            this.status = status;
            request = result;
            done = true;
        }

        Answer await() throws InterruptedException {
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("the listener was told", done);
            return this;
        }
    }

    private static String search(String keyword, int page) {
        return server.baseUrl() + "Service/Api.ashx?act=5002&keyword=" + keyword + "&pi=" + page + "&ps=1";
    }

    @Test
    public void searchPageIsPulledParsedPagedAndCached() throws Exception {
        DataPullover pullover = new DataPullover();
        String key = DataPullover.buildKey(RequestType.ACT, 5002, null, null, NdStyleFormData.class);

        Answer first = new Answer();
        pullover.pull(RequestType.ACT, 5002, search("stone", 1), NdStyleFormData.class, new PullRequest(7), key,
                first, false);
        NdStyleFormData page = (NdStyleFormData) first.await().data;
        assertEquals(7, first.request.flag);
        assertEquals(10000, page.resultState);
        FormEntity form = page.formList.get(page.formList.size() - 1); // the list, after the search's filter link
        assertEquals("two books match, one a page", 2, form.recordCount);
        assertEquals("Stone Garden", ((FormEntity.StyleForm4) form.dataItemList.get(0)).title);

        Answer second = new Answer();
        pullover.pull(RequestType.ACT, 5002, search("stone", 2), NdStyleFormData.class, null, null, second, false);
        FormEntity next = ((NdStyleFormData) second.await().data).formList.get(0);
        assertEquals("The Stone Bridge", ((FormEntity.StyleForm4) next.dataItemList.get(0)).title);

        NdStyleFormData cached = DataPullover.readCache(RequestType.ACT, NdStyleFormData.class, key);
        assertEquals("the keyed answer was kept", "Stone Garden",
                ((FormEntity.StyleForm4) cached.formList.get(cached.formList.size() - 1).dataItemList.get(0)).title);
    }

    @Test
    public void failedPullReportsTheStatusOrFallsBackToTheCache() throws Exception {
        DataPullover pullover = new DataPullover();
        String key = DataPullover.buildKey(RequestType.ACT, 5003, null, null, NdStyleFormData.class);
        Answer kept = new Answer();
        pullover.pull(RequestType.ACT, 5003, search("garden", 1), NdStyleFormData.class, null, key, kept, false);
        kept.await();

        Answer missing = new Answer();
        pullover.pull(RequestType.ACT, 5003, server.baseUrl() + "nothing/here", NdStyleFormData.class, null, key,
                missing, false);
        assertNull(missing.await().data);
        assertEquals(404, missing.status);

        Answer fallback = new Answer();
        pullover.pull(RequestType.ACT, 5003, server.baseUrl() + "nothing/here", NdStyleFormData.class, null, key,
                fallback, true);
        assertNotNull("the cached page answers when the server fails", fallback.await().data);
    }

    @Test
    public void coverImageIsFetchedAndKeptInMemory() throws Exception {
        DrawableLoader loader = new DrawableLoader();
        String url = server.baseUrl() + "cover/1003.png";
        Drawable got = fetch(loader, url, 0);
        assertNotNull(got);
        assertTrue(got.getIntrinsicWidth() > 0);
        assertNotNull("a second look finds it in memory", loader.getCachedDrawable(url));
    }

    private static Drawable fetch(DrawableLoader loader, String url, int defaultId) throws InterruptedException {
        final Drawable[] got = new Drawable[1];
        final boolean[] done = new boolean[1];
        loader.loadAsync(null, url, defaultId, new PullListener() {
            @Override
            public void onPulled(int position, Drawable drawable, String u) {
                got[0] = drawable;
                done[0] = true;
            }
        });
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done[0]; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return got[0];
    }

    @Test
    public void cancelAllLetsTheWaitingThreadGoAndTellsNoListener() throws Exception {
        DataPullover pullover = new DataPullover();
        CountDownLatch latch = new CountDownLatch(1);
        Answer answer = new Answer();
        pullover.pull(RequestType.ACT, 5002, search("garden", 1), NdStyleFormData.class, null, null, answer, false,
                latch);
        pullover.cancelAll(); // the screen leaves while its page loads
        assertEquals("the thread waiting on the page is let go", 0, latch.getCount());
        for (long end = System.nanoTime() + 2_000_000_000L; System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse("a cancelled pull tells no listener", answer.done);
    }

    @Test
    public void coverFetchedAfterTheMemoryCacheWasClearedIsShownNotTheDefault() throws Exception {
        DrawableLoader loader = new DrawableLoader();
        loader.setDrawableCache(new HashMap<String, SoftReference<Drawable>>());
        loader.clearCache(); // a handed-over cache is dropped: nothing is kept in memory from now on
        Drawable got = fetch(loader, server.baseUrl() + "poster/" + System.nanoTime() + ".png", R.drawable.dialog_button);
        assertTrue("the fetched cover, not the default picture", got instanceof FileBitmapDrawable);
    }
}
