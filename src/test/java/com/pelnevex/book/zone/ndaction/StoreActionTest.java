package com.pelnevex.book.zone.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvedor.android.app.i91PayCenterActivity;
import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadPanel;
import com.pelnevex.book.zone.BookShopActivity;
import com.pelnevex.book.zone.SearchFilterActivity;
import com.pelnevex.book.zone.ShuChengActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Store links of the ndaction: scheme, as the store pages hand them on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreActionTest.ShadowPhoneSmsManager.class)
public class StoreActionTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /** Runs the main looper until the activity has started another one. */
    private static Intent awaitStarted(Activity from) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(from);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.peekNextStartedActivity() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadow.getNextStartedActivity();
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
    public void aSearchActionHandsOnItsKeywordAndOnlyANonEmptyOne() {
        final List<String> keywords = new ArrayList<String>();
        StringResultCallback listener = new StringResultCallback() {
            @Override
            public void onMessage(String message) {
                keywords.add(message);
            }
        };

        assertTrue(NdActionDispatcher.searchBook("ndaction:searchbook(stone%20garden)", listener));
        assertTrue(NdActionDispatcher.searchBook("ndaction:searchbook()", listener));
        assertFalse(NdActionDispatcher.searchBook("http://example.invalid/searchbook(x)", listener));

        assertEquals(1, keywords.size());
        assertEquals("stone garden", keywords.get(0));
    }

    @Test
    public void readOnlineOpensTheReaderOnTheBookAndReadByteOpensTheStorePage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String book = server.baseUrl() + "book/1002.txt";
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:readonline(" + book + ")", false));
        Intent reader = awaitStarted(from);
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(book, ((NdActionUrl) reader.getSerializableExtra("key_entity")).getUrl());

        String page = server.baseUrl() + "Service/Api.ashx?act=5001&pi=1";
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:readbyte(" + page + ")", false));
        Intent opened = awaitStarted(from);
        assertEquals(StyleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("code_visit_url"));

        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, opened).setup().get();
        String first = server.books().get(0).title;
        View root = style.getWindow().getDecorView();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !shows(root, first); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the page opened lists the store's books", shows(root, first));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theFilterLinkOpensTheFilterPageAndTheWebBookShopOpens() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String results = server.baseUrl() + "Service/Api.ashx?act=5005&keyword=zzzz";
        // A search page's filter link (readuserdo type 25), of a search that found nothing.
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:readuserdo(" + results + ",25)", false));
        Intent open = awaitStarted(from);
        assertEquals(SearchFilterActivity.class.getName(), open.getComponent().getClassName());
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, open).setup().get();
        assertTrue("the filter page shows its title", shows(filter.getWindow().getDecorView(), filter.getString(R.string.search_list_filter_title)));
        // Back leaves the page; OK, with no filters to hand back, leaves it unanswered.
        View back = filter.findViewById(R.id.result_back);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(filter.isFinishing());
        // With no filters to offer, the page says so.
        SearchFilterActivity again = Robolectric.buildActivity(SearchFilterActivity.class, open).setup().get();
        View ok = again.findViewById(R.id.ok);
        assertTrue(ok.isShown() && ok.getWidth() > 0 && ok.getHeight() > 0);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !again.isFinishing(); ) { // OK waits for the filters' request
            ok.performClick();
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(again.isFinishing());
        assertTrue(shows(again.getWindow().getDecorView(), again.getString(R.string.search_list_filter_empty)));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(again).getResultCode());

        // The web book shop (its own screen too) opens with its title bar's label.
        for (Class<? extends BookShopActivity> shop : Arrays.asList(BookShopActivity.class, ShuChengActivity.class)) {
            BookShopActivity screen = Robolectric.buildActivity(shop).setup().get();
            assertNotNull(screen.findViewById(R.id.title_label));
            assertFalse(screen.isFinishing());
            // Each tab shows its whole name.
            ViewGroup tabs = screen.findViewById(R.id.bookshop_tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (tabs.getChildAt(i) instanceof TextView) {
                    TextView tab = (TextView) tabs.getChildAt(i);
                    assertTrue(tab.getText() + " fits", tab.getPaint().measureText(tab.getText().toString())
                            <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
                }
            }
        }
    }

    @Test
    public void downloadAndAddToShelfHandTheFileToTheDownloadPanel() throws Exception {
        HostServices.prepareHome(); // the panel binds the download service, which saves on the phone's storage
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String file = server.baseUrl() + "book/1003.txt";
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:download(" + file + ",txt,Bridge,1003)", false));
        Intent panel = awaitStarted(from);
        assertEquals(DownloadPanel.class.getName(), panel.getComponent().getClassName());
        DownloadData data = panel.getParcelableExtra("download_data");
        assertEquals(file, data.getTaskId());

        String shelf = server.baseUrl() + "book/1004.txt";
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:addshelfbook(Night%20Market," + shelf + ")", false));
        panel = awaitStarted(from);
        assertNotNull("adding to the shelf downloads the book", panel);
        assertEquals(DownloadPanel.class.getName(), panel.getComponent().getClassName());
        assertEquals(shelf, ((DownloadData) panel.getParcelableExtra("download_data")).getTaskId());

        // The panel names the book and offers Pause and Remove; Remove drops the download and closes it.
        DownloadPanel shown = Robolectric.buildActivity(DownloadPanel.class, panel).setup().get();
        assertTrue(shows(shown.getWindow().getDecorView(), "Night Market"));
        View remove = shown.findViewById(R.id.download_button);
        assertTrue(shows(shown.getWindow().getDecorView(), "Pause") && remove.isShown() && remove.getWidth() > 0);
        remove.performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aDownloadLinkWithoutAFileNameStillDownloadsTheFile() throws Exception {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String file = server.baseUrl() + "book/1006.txt";
        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:download(" + file + ",txt)", false));
        Intent panel = awaitStarted(from);
        assertEquals(file, ((DownloadData) panel.getParcelableExtra("download_data")).getTaskId());
    }

    @Test
    public void downloadingABookAlreadyOnThePhoneAsksAndOkOpensTheDownloadPanel() throws Exception {
        HostServices.prepareHome();
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "ndaction:download(" + server.baseUrl() + "book/1005.txt,txt,Harbour,1005)";
        assertTrue(NdActionDispatcher.create(from).handleUrl(link, false));
        DownloadData data = awaitStarted(from).getParcelableExtra("download_data");
        File saved = new File(data.getBookName());
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        // The file is there, then also recorded as downloaded: each time OK opens the panel again.
        for (int finished = 0; finished < 2; finished++) {
            if (finished == 1) {
                data.setState(2);
                DownloadStore.save(data);
            }
            NdActionDispatcher.cancelTimer(); // the same link is taken once in two seconds
            assertTrue(NdActionDispatcher.create(from).handleUrl(link, false));
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
            Intent panel = awaitStarted(from);
            assertNotNull("OK opens the download panel", panel);
            assertEquals(DownloadPanel.class.getName(), panel.getComponent().getClassName());
        }
    }

    @Test
    public void rechargeHandsASignedInReaderOnToThePayCenter() throws Exception {
        LoginListener session = new LoginListener();
        session.setAccount("reader1");
        session.setSessionId("s-reader1");
        SessionManager.setSession(session);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(NdActionDispatcher.create(from).handleUrl("ndaction:rechargepandacoin()", false));
        Intent pay = awaitStarted(from);
        assertNotNull("the recharge opens the pay SDK", pay);
        assertEquals(i91PayCenterActivity.class.getName(), pay.getComponent().getClassName());
    }

    /** The phone's SMS service, which Robolectric lacks: a text is sent in parts of 160 characters. */
    @Implements(SmsManager.class)
    public static class ShadowPhoneSmsManager extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<String>();
            for (int i = 0; i < text.length(); i += 160) {
                parts.add(text.substring(i, Math.min(text.length(), i + 160)));
            }
            return parts;
        }
    }

    @Test
    public void smsSendSendsTheTextAndOnlyASentMessageLoadsTheReturnPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(from);
        ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());

        assertTrue(NdActionDispatcher.create(from).handleUrl(page, "ndaction:callsmssend(10655,BUY 1001,sms-done.html)", null, null, false));
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("10655", sent.getDestinationAddress());
        assertEquals("BUY 1001", sent.getText());

        // The carrier reports a failure: the reader is told and no page loads.
        sent.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(from.getString(R.string.msg_sms_send_failed), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(page).getLastLoadedUrl());

        // Sent again and delivered: the store's return page loads.
        assertTrue(NdActionDispatcher.create(from).handleUrl(page, "ndaction:callsmssend(10655,BUY 1002,sms-done.html)", null, null, false));
        sms.getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("sms-done.html"));
    }
}
