package com.pelnevex.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.browser.compressfile.CompressFileActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Another app's "open this file" reaches OpenFileActivity, which hands the file on to its reader and closes. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileActivityTest {

    @Test
    public void aLocalTextFileIsHandedOnToTheReader() throws Exception {
        ContentServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File book = new File(app.getFilesDir(), "letters.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("Chapter 1\r\nA letter from the mountain school.\r\n".getBytes(StandardCharsets.UTF_8));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book), "text/plain");
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(OpenFileActivity.class.getName(), handler.activityInfo.name);

        view.setClassName(app, handler.activityInfo.name);
        OpenFileActivity opener = Robolectric.buildActivity(OpenFileActivity.class, view).setup().get();
        assertTrue(opener.isFinishing());
        Intent handedOn = shadowOf(opener).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), handedOn.getComponent().getClassName());
        assertEquals(book.getAbsolutePath(), handedOn.getStringExtra("absolutePath"));

        // The reader it starts is the one the home finds as the open reader (to close it on logout).
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, handedOn).setup().get();
        ShadowLooper.idleMainLooper();
        assertSame(reader, ActivityStack.getInstance().findActivity(a -> a instanceof ReaderActivity));
    }

    @Test
    public void anArchiveGoesToItsBrowserAndAMissingFileIsToldOf() throws Exception {
        ContentServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getFilesDir(), "tales.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("tale.txt"));
            out.write("Once upon a time.".getBytes(StandardCharsets.UTF_8));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip");
        assertEquals(OpenFileActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        OpenFileActivity opener = Robolectric.buildActivity(OpenFileActivity.class, view.setClass(app, OpenFileActivity.class)).setup().get();
        Intent handedOn = shadowOf(opener).getNextStartedActivity();
        assertEquals(CompressFileActivity.class.getName(), handedOn.getComponent().getClassName());
        assertEquals(zip.getAbsolutePath(), handedOn.getStringExtra("compressfilepath"));

        Intent missing = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(app.getFilesDir(), "gone.txt")), "text/plain")
                .setClass(app, OpenFileActivity.class);
        OpenFileActivity told = Robolectric.buildActivity(OpenFileActivity.class, missing).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(told.isFinishing());
        assertNull(shadowOf(told).getNextStartedActivity());
        assertEquals(app.getString(R.string.warn_file_not_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfWithoutThePlugInWaitsUnderTheOfferAndCancelCloses() throws Exception {
        ContentServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's card has no room: the offer shows all the same.
        File pdf = new File(app.getFilesDir(), "atlas.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClass(app, OpenFileActivity.class);
        OpenFileActivity opener = Robolectric.buildActivity(OpenFileActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();

        // The PDF reader's plug-in is not installed: its download offer shows over the opener, which stays.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertFalse(opener.isFinishing());
        assertNull(shadowOf(opener).getNextStartedActivity());

        offer.findViewById(R.id.alert_negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(opener.isFinishing());
    }
}
